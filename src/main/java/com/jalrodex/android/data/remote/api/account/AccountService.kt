/*
 * Declares the Retrofit suspend endpoints for account data: a POST that extends the free trial and
 * a GET for ticket info, each returning the raw Response.
 */
package com.jalrodex.android.data.remote.api.account

import com.jalrodex.android.data.remote.api.account.model.TicketInfoApiModel
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST

interface AccountService {

    @POST("Account/extendFreeTrial")
    suspend fun extendFreeTrial(): Response<ResponseApiModel<Any>>

    @GET("getTicketInfo")
    suspend fun getTicketInfo(): Response<TicketInfoApiModel>
}
