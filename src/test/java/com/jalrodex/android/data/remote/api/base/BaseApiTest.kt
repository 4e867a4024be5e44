/*
 * Checks how BaseApi.apiCall turns an error Response into ApiResult.Failure. A 401 becomes a
 * lockout or an unauthorized exception depending on its body. Other codes give an HttpException
 * that keeps the message taken from the body.
 */
package com.jalrodex.android.data.remote.api.base

import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.Response

class BaseApiTest {

    /**
     * The cast fails the test if apiCall returns anything other than Failure for the error
     * response built from code and raw body.
     */
    private fun failureOf(code: Int, body: String): ApiResult.Failure = runBlocking {
        BaseApi().apiCall<Unit> { Response.error(code, body.toResponseBody()) } as ApiResult.Failure
    }

    @Test
    fun `a 401 maps to the lockout code the server gives, or to a plain unauthorized`() {
        // A non-JSON body other than "Unauthorized" gives lockout code 999, while a JSON "code"
        // field is used as the lockout code.
        assertEquals(AuthException.LockoutException(999), failureOf(401, "IP Unauthorized").throwable)
        assertEquals(AuthException.LockoutException(98), failureOf(401, """{"code":98}""").throwable)
        assertSame(AuthException.UnauthorizedException, failureOf(401, "Unauthorized").throwable)
        // JSON without a code field is a plain unauthorized; assertSame shows it is the single
        // shared object.
        assertSame(AuthException.UnauthorizedException, failureOf(401, """{"message":"Session expired"}""").throwable)
    }

    @Test
    fun `other errors keep the message of their body`() {
        val failure = failureOf(500, """{"message":"Bad key"}""")
        assertEquals(500, (failure.throwable as retrofit2.HttpException).code())
        assertEquals("Bad key", failure.message)
        val plain = failureOf(502, "Gateway error")
        // A body that is not JSON becomes the message exactly as sent.
        assertEquals(502 to "Gateway error", (plain.throwable as retrofit2.HttpException).code() to plain.message)
    }
}
