/*
 * Wraps a single msg string, which may be null when absent.
 */
package com.jalrodex.android.data.remote.api.base

data class MessageApiModel(
    val msg: String?
)
