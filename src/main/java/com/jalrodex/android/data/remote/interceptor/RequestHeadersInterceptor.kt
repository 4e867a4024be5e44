/*
 * Adds headers to outgoing OkHttp requests sent to the API host. Each such request gets four fixed
 * headers. It also gets the app id and API key from the datastore's auth parameters, but only when
 * those are stored and the path does not end in one of the credential endpoints. The request is
 * rebuilt from a copy through newBuilder, and the response from chain.proceed is returned as it
 * comes.
 */
package com.jalrodex.android.data.remote.interceptor

import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.ApiEndpoint
import okhttp3.Interceptor
import okhttp3.Response

class RequestHeadersInterceptor(private val datastore: Datastore) : Interceptor {
    companion object {
        private const val KEY_CONTENT_TYPE = "Content-Type"
        private const val VALUE_CONTENT_TYPE_JSON = "application/x-www-form-urlencoded"

        private const val KEY_APP_ID = "Api-Appid"
        private const val KEY_API_KEY = "Api-Key"

        private const val KEY_ACCEPT = "Accept"
        private const val VALUE_ACCEPT = "application/json"

        private const val KEY_JALRODEX_ID = "X-OP-ID"
        private const val VALUE_JALRODEX_ID = "op-mobile"

        private const val KEY_JALRODEX_ENV = "X-OP-ENV"
        private const val VALUE_JALRODEX_ENV = "VendorFeature8"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        // Read on each request, so auth parameters stored after the client is built are used by
        // the next call.
        val authParams = datastore.authParams
        val pathParts = chain.request().url.encodedPathSegments

        // Headers are added only for requests to the API host. Requests to any other host pass
        // through unchanged, so they never receive the app id or API key.
        if (chain.request().url.host == ApiEndpoint.host) {
            // Auth headers are left off for the login and password endpoints
            if (
                authParams != null &&
                pathParts.isNotEmpty() &&
                pathParts.last() != "authenticate" &&
                pathParts.last() != "reset_password" &&
                pathParts.last() != "set_password"
            ) {
                // For example, a path ending in authenticate, or any request made while authParams
                // is null, gets only the four fixed headers below.
                requestBuilder.addHeader(KEY_APP_ID, authParams.appId)
                requestBuilder.addHeader(KEY_API_KEY, authParams.apiKey)
            }

            // addHeader appends, so a header of the same name already on the request stays next to
            // these instead of being replaced.
            requestBuilder.addHeader(KEY_CONTENT_TYPE, VALUE_CONTENT_TYPE_JSON)
            requestBuilder.addHeader(KEY_ACCEPT, VALUE_ACCEPT)
            requestBuilder.addHeader(KEY_JALRODEX_ID, VALUE_JALRODEX_ID)
            requestBuilder.addHeader(KEY_JALRODEX_ENV, VALUE_JALRODEX_ENV)
        }

        return chain.proceed(requestBuilder.build())
    }
}
