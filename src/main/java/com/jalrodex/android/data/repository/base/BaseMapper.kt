/*
 * Turns ApiResult values into RepositoryResult values for subclasses. Both public entry points
 * hand off to one private map, and differ only in the lambda that pulls the payload out of a
 * Success. map sends a Success to mapPayload and a Failure to mapError. A missing payload throws
 * ApiMappingException, naming callName, instead of returning an error result. A Failure is logged
 * and wrapped as an error result.
 */
package com.jalrodex.android.data.repository.base

import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.ResponseApiModel

abstract class BaseMapper {

    /*
    * mapApiResponse unwraps the payload nested in the "data" field of a ResponseApiModel envelope.
    * */
    fun <T> mapApiResponse(apiResult: ApiResult<ResponseApiModel<T>>, callName: String): RepositoryResult<T> =
            map(apiResult, callName) { it.data?.data }

    /*
    * mapApiResult uses the result data directly as the payload.
    * */
    fun <T> mapApiResult(apiResult: ApiResult<T>, callName: String): RepositoryResult<T> =
            map(apiResult, callName) { it.data }

    private fun <T, R> map(
        apiResult: ApiResult<T>,
        callName: String,
        unpack: (ApiResult.Success<T>) -> R?
    ): RepositoryResult<R> {
        return when (apiResult) {
            is ApiResult.Success -> mapPayload(unpack.invoke(apiResult), callName)
            is ApiResult.Failure -> mapError(apiResult)
        }
    }

    /**
     * For example, mapApiResponse on a Success with null outer or inner data gets null here and
     * throws "Missing payload from X call", where X is the callName.
     */
    private fun <T> mapPayload(payload: T?, callName: String): RepositoryResult<T> =
            if (payload != null) {
                RepositoryResult.success(payload)
            } else {
                throw ApiMappingException("Missing payload from $callName call")
            }

    private fun <T> mapError(apiResult: ApiResult.Failure): RepositoryResult<T> {
        // Logging comes before the error is built, so each Failure passed through map is logged
        // once.
        JalrodexApp.logThrowable(apiResult.throwable)
        return RepositoryResult.error(
                RepositoryError.fromException(
                        apiResult.throwable,
                        apiResult.message
                )
        )
    }
}
