/*
 * Models one permission, identified only by its string key.
 */
package com.jalrodex.android.data.repository.permission.model

/**
 * As a data class, two permissions with the same key are equal.
 */
data class Permission(
    val key: String
)
