/*
 * Declares the Retrofit endpoint that fetches groups with a GET on the Groups path, passing a
 * filter expression as the condition query parameter.
 */
package com.jalrodex.android.data.remote.api.groups

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.groups.model.GroupApiModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface GroupService {
    @GET("Groups")
    suspend fun getAllGroups(
        @Query("condition") condition: String,
    ): Response<ResponseApiModel<List<GroupApiModel>>>
}
