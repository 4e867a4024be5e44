package com.jalrodex.android.data.repository.users.model

/**
 * A user of the account, as the assign screen lists them: the name is "first last".
 */
data class User(
    val id: String,
    val name: String
)
