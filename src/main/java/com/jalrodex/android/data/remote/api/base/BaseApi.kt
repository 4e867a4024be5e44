/*
 * Turns Retrofit calls into ApiResult values instead of letting them throw, and is open for API
 * classes to extend. apiCall runs the request and hands the Response to apiResult, which sorts it
 * into success, 401 or other failure. A 401 body is first matched against fixed text, then parsed
 * for a JSON code by getAuthExceptionType. Every failure path runs the raw body through
 * parseErrorBody to get a readable message.
 */
package com.jalrodex.android.data.remote.api.base

import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.remote.api.base.AuthException.LockoutException
import org.koin.core.component.KoinComponent
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

open class BaseApi : KoinComponent {

    /**
     * Exceptions from call, or from reading its response, are logged and returned as Failure
     * rather than thrown; cancellation is rethrown.
     */
    suspend fun <T> apiCall(call: suspend () -> Response<T>): ApiResult<T> {
        return try {
            apiResult(call())
        } catch (throwable: Throwable) {
            // Rethrowing keeps coroutine cancellation working; wrapping it as a Failure would let
            // a cancelled caller carry on.
            if (throwable is CancellationException) throw throwable
            JalrodexApp.logThrowable(throwable)
            when (throwable) {
                is IOException -> ApiResult.Failure(throwable)
                is HttpException -> {
                    // Only an HTTP error that has a response has an error body to turn into a
                    // message.
                    if (throwable.response() != null) {
                        ApiResult.Failure(
                            throwable,
                            parseErrorBody(throwable.response()?.errorBody()?.string())
                        )
                    } else {
                        ApiResult.Failure(throwable)
                    }
                }
                else -> ApiResult.Failure(throwable)
            }
        }
    }

    private fun <T> apiResult(response: Response<T>): ApiResult<T> {
        // Read once up front because an OkHttp body can be consumed only once, and both failure
        // branches reuse this string.
        val responseErrorBody = response.errorBody()?.string()
        return if (response.isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            ApiResult.Success(response.body() as T)
        } else if (response.code() == 401) {
            ApiResult.Failure(
                if (responseErrorBody == "IP Unauthorized") {
                    LockoutException(LockoutException.IP_UNAUTHORIZED)
                } else {
                    getAuthExceptionType(responseErrorBody)
                },
                parseErrorBody(responseErrorBody)
            )
        } else {
            ApiResult.Failure(HttpException(response), parseErrorBody(responseErrorBody))
        }
    }

    /**
     * For example, {"code":99} gives LockoutException(99). A non-object body, one without a code
     * or malformed JSON falls back to UnauthorizedException; any other error is rethrown.
     */
    private fun getAuthExceptionType(responseErrorBody: String?): AuthException {
        return try {
            LockoutException(
                JsonParser().parse(responseErrorBody).asJsonObject.get("code").asInt
            )
        } catch (e: Throwable) {
            // A null body also lands here, as a NullPointerException from the parser.
            if (e is IllegalStateException || e is JsonSyntaxException || e is NullPointerException) {
                AuthException.UnauthorizedException
            } else {
                throw e
            }
        }
    }

    private fun parseErrorBody(responseErrorBody: String?): String? {
        var cleanErrorMessage: String? = null
        if (!responseErrorBody.isNullOrBlank()) {
            cleanErrorMessage = try {
                // A plain substring test, so a body that only mentions the word without being a
                // JSON object ends in the catch and falls back to the raw body.
                if (responseErrorBody.contains("message")) {
                    // Example: {"message":"Bad token"} gives Bad token, because toString quotes
                    // the string and replace strips every double quote, inner ones too.
                    JsonParser().parse(responseErrorBody).asJsonObject
                        .get("message").toString().replace("\"", "")
                } else if (responseErrorBody.contains("error")) {
                    JsonParser().parse(responseErrorBody).asJsonObject
                        .get("error").toString().replace("\"", "")
                } else {
                    null
                }
            } catch (e: RuntimeException) {
                null
            }
        }
        // Non-JSON bodies, such as IP Unauthorized, come back as the trimmed raw text.
        return (cleanErrorMessage ?: responseErrorBody)?.trim()
    }
}
