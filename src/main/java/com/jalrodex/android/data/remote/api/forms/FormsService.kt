/*
 * Retrofit endpoint that GETs Forms with the given id sent as the ids query parameter and returns
 * the raw Response.
 */
package com.jalrodex.android.data.remote.api.forms

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.forms.model.FormApiModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface FormsService {

    @GET("Forms")
    suspend fun getFormById(
        @Query("ids") id: String
    ): Response<ResponseApiModel<List<FormApiModel>>>
}
