/*
 * Wraps a typed, nullable data payload with a code, and reads accountId from the account_id key.
 */
package com.jalrodex.android.data.remote.api.base

import com.google.gson.annotations.SerializedName

class ResponseApiModel<T>(
    val code: Int,
    val data: T?,
    @SerializedName("account_id")
    val accountId: Int
)
