/*
 * Wraps an API outcome: Success carries data, Failure a throwable and optional message.
 */
package com.jalrodex.android.data.remote.api.base

sealed class ApiResult<out T> {

    class Success<out T>(
        val data: T
    ) : ApiResult<T>()

    class Failure(
        val throwable: Throwable,
        val message: String? = null
    ) : ApiResult<Nothing>()
}
