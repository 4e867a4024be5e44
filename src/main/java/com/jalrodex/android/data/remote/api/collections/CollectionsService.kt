/*
 * Declares the Retrofit endpoints for collections, relative to the client's base URL: a GET that
 * lists custom objects and a form-encoded POST that uploads the sort order string.
 */
package com.jalrodex.android.data.remote.api.collections

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.collections.model.CollectionApiModel
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CollectionsService {

    /**
     * condition defaults to null, and Retrofit leaves a null query parameter out of the URL.
     */
    @GET("CustomObjects")
    suspend fun getCollections(
        @Query("condition") condition: String? = null
    ): Response<ResponseApiModel<List<CollectionApiModel>>>

    @FormUrlEncoded
    @POST("saveMobileSortOrder")
    suspend fun saveCollectionSortOrder(
        @Field("sort_order") sortOrder: String
    ): Response<ResponseApiModel<String>>
}
