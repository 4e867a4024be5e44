/*
 * Holds the app id, API key and user info returned by authentication.
 */
package com.jalrodex.android.data.remote.api.authentication.model

class AuthResponseApiModel(
    val appId: String,
    val apiKey: String,
    val userInfo: UserInfoApiModel
)
