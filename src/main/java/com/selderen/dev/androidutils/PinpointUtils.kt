/*
 * Builds one shared PinpointApi on the first call to getInstance and returns that cached instance
 * on every later call. The build stores the credentials in PinpointConfig, then creates an
 * OkHttpClient with AwsSigningInterceptor and optional body logging. It wraps that client in a
 * Retrofit instance with Gson conversion, from which the PinpointService proxy is created. isDev
 * is set inside the lock before generateHttpClient reads it.
 */
package com.selderen.dev.androidutils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selderen.dev.androidutils.pinpoint.AwsSigningInterceptor
import com.selderen.dev.androidutils.pinpoint.PinpointConfig
import com.selderen.dev.androidutils.pinpoint.api.PinpointApi
import com.selderen.dev.androidutils.pinpoint.api.PinpointService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PinpointUtils {

    /**
     * Set only inside getInstance's lock, just before building, and read only by
     * generateHttpClient.
     */
    private var isDev = false

    /**
     * Volatile so the unlocked first read in getInstance sees an instance fully published by
     * another thread.
     */
    @Volatile
    private var cachedApi: PinpointApi? = null

    fun getInstance(
        appId: String,
        accessKey: String,
        accessSecret: String,
        isDev: Boolean = false,
    ): PinpointApi {
        // Double-checked locking: once cachedApi is set, the arguments are ignored, so a later
        // call with isDev = true still gets a client without logging if the first call passed
        // false.
        return cachedApi ?: synchronized(this) {
            cachedApi ?: run {
                this.isDev = isDev
                buildApi(appId, accessKey, accessSecret)
            }.also { cachedApi = it }
        }
    }

    private fun buildApi(
        appId: String,
        accessKey: String,
        accessSecret: String,
    ): PinpointApi {

        // Credentials go into the shared PinpointConfig before any client or service is created.
        PinpointConfig.appId = appId
        PinpointConfig.accessKey = accessKey
        PinpointConfig.accessSecret = accessSecret

        val client = generateHttpClient()

        val gson = GsonBuilder()
            .create()

        val retrofit = generateRetrofitInstance(gson, client)

        return PinpointApi(
            generatePinpointService(retrofit)
        )
    }

    private fun generateHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AwsSigningInterceptor())

        // Added after the signing interceptor, so it logs requests as the signer passes them on,
        // with headers and full bodies at level BODY.
        if (isDev) {

            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            builder
                .addInterceptor(interceptor)
        }

        return builder.build()
    }

    private fun generateRetrofitInstance(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        // Retrofit requires the base URL to end with a slash.
        return Retrofit.Builder()
            .baseUrl("https://pinpoint.us-east-1.amazonaws.com/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()
    }

    private fun generatePinpointService(retrofit: Retrofit): PinpointService {
        return retrofit.create(PinpointService::class.java)
    }
}
