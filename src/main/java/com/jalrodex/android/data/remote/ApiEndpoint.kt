package com.jalrodex.android.data.remote

import com.jalrodex.android.BuildConfig
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Where the REST API is reached. The system property jalrodex.api.domain (a base URL ending in
 * "/", e.g. the stand-in of stubs/ on 127.0.0.1) overrides BuildConfig's API_DOMAIN and API_HOST;
 * without it the app keeps BuildConfig's values.
 */
object ApiEndpoint {
    private const val PROPERTY_DOMAIN = "jalrodex.api.domain"

    val domain: String
        get() = System.getProperty(PROPERTY_DOMAIN) ?: BuildConfig.API_DOMAIN

    val host: String
        get() = System.getProperty(PROPERTY_DOMAIN)?.toHttpUrl()?.host ?: BuildConfig.API_HOST
}
