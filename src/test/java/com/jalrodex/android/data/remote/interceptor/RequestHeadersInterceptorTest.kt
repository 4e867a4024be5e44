/*
 * Checks that RequestHeadersInterceptor adds the app id and environment headers to a request sent
 * to the host named in jalrodex.api.domain. A second interceptor records the request as it leaves
 * the first one and answers with an empty 200, so nothing goes to the network.
 */
package com.jalrodex.android.data.remote.interceptor

import android.content.SharedPreferences
import com.jalrodex.android.data.Datastore
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class RequestHeadersInterceptorTest {

    @After
    fun clearDomain() {
        // The domain is a JVM-wide system property, so it is cleared to keep it out of later
        // tests.
        System.clearProperty("jalrodex.api.domain")
    }

    @Test
    fun `a request to the API host carries the app's id and environment headers`() {
        System.setProperty("jalrodex.api.domain", "http://127.0.0.1/")
        // Preferences with nothing stored: no one is logged in.
        val prefs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SharedPreferences::class.java)) { _, _, _ -> null } as SharedPreferences
        var sent: Request? = null
        OkHttpClient.Builder()
            .addInterceptor(RequestHeadersInterceptor(Datastore(prefs)))
            .addInterceptor { chain ->
                sent = chain.request()
                // This interceptor never calls proceed, so no connection is made and the recorded
                // request is the one the headers interceptor produced.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
            }
            .build().newCall(Request.Builder().url("http://127.0.0.1/objects").build()).execute().close()
        assertEquals("op-mobile", sent!!.header("X-OP-ID"))
        assertEquals("VendorFeature8", sent!!.header("X-OP-ENV"))
    }
}
