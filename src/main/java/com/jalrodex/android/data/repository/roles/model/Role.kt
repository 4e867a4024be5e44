package com.jalrodex.android.data.repository.roles.model

/**
 * A role of the account that a task can be assigned to.
 */
data class Role(
    val id: String,
    val name: String
)
