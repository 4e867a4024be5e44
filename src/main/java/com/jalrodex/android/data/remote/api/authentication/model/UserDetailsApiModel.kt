package com.jalrodex.android.data.remote.api.authentication.model

/**
 * The user_details object of userInfo; any of its keys may be absent.
 */
class UserDetailsApiModel(
    val firstname: String?,
    val lastname: String?,
    val email: String?
)
