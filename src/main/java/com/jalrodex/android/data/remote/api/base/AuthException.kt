/*
 * Models authentication failures as throwables: a lockout carrying an account code, or a plain
 * unauthorized error.
 */
package com.jalrodex.android.data.remote.api.base

sealed class AuthException : Throwable() {

    data class LockoutException(@AccountCode val accountCode: Int) : AuthException() {

        companion object {
            const val ACTIVE = 0
            const val EXPIRED_CAN_EXTEND = 97
            const val EXPIRED_NO_EXTEND = 98
            const val LOCKED_NO_PAYMENT = 99
            const val IP_UNAUTHORIZED = 999

            /**
             * Applied to accountCode; RUNTIME retention keeps it visible to reflection.
             */
            @Retention(AnnotationRetention.RUNTIME)
            annotation class AccountCode
        }
    }
    object UnauthorizedException : AuthException()
}
