/*
 * Sorts data-layer failures into four error kinds that callers can branch on exhaustively. Each
 * kind keeps the original throwable as its cause, and all but Network can carry a user-facing
 * message. fromException picks the kind.
 */
package com.jalrodex.android.data.repository.base

import com.jalrodex.android.data.remote.api.base.AuthException
import java.io.IOException
import retrofit2.HttpException

sealed class RepositoryError(
    cause: Throwable,
    message: String? = null,
) : Throwable(message, cause) {
    class Network(cause: Throwable) : RepositoryError(cause, null)
    class Server(
        cause: Throwable,
        message: String? = null,
    ) : RepositoryError(cause, message)

    class Auth(
        cause: Throwable,
        message: String? = null,
    ) : RepositoryError(cause, message)

    class Generic(
        cause: Throwable,
        message: String? = null,
    ) : RepositoryError(cause, message)

    companion object {
        fun fromException(
            e: Throwable,
            message: String? = null,
        ): RepositoryError {
            // The checks run in order and the first matching type wins; any other throwable
            // becomes Generic.
            return when (e) {
                is HttpException -> Server(e, message)
                is IOException -> Network(e)
                is AuthException -> Auth(e, message)
                else -> Generic(e, message)
            }
        }
    }
}
