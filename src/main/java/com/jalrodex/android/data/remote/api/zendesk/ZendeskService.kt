/*
 * Retrofit interface with one suspending GET whose query parameters are set in the annotation.
 */
package com.jalrodex.android.data.remote.api.zendesk

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import retrofit2.Response
import retrofit2.http.GET

interface ZendeskService {
    @GET("Zendesk/redirect?redirect_to=https%3A%2F%2Fsupport.example%2Frequests&login=1")
    suspend fun getZendeskRedirect(): Response<ResponseApiModel<String>>
}
