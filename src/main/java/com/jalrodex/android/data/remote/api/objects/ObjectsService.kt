/*
 * Declares Retrofit suspend endpoints that read, tag, subscribe, edit, delete and create objects
 * in a collection, and that upload a profile image and log a call. Every call returns a Retrofit
 * Response wrapping a ResponseApiModel, so a non-2xx reply comes back as a status rather than
 * being thrown. Most calls name the collection through objectID. Many narrow the target set with
 * ids, group_id, condition or search, and a nullable parameter is left out of the request when it
 * is null.
 */
package com.jalrodex.android.data.remote.api.objects

import com.jalrodex.android.data.remote.api.ApiSortDir
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.objects.models.CollectionMetasApiModel
import com.jalrodex.android.data.remote.api.objects.models.LogCallApiModel
import com.jalrodex.android.data.remote.api.objects.models.MetaGroupsApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectAttrApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectCreatedApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectInfoApiModel
import com.jalrodex.android.data.remote.api.objects.models.UpdateFieldApiModel

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ObjectsService {

    /**
     * Uses the same objectID, object_type_id, group_id, condition and search filters as
     * getObjects, but has no paging, field list or sort.
     */
    @GET("objects/getInfo")
    suspend fun getInfo(
        @Query("objectID") collectionId: String,
        @Query("object_type_id") parentCollectionId: String?,
        @Query("group_id") groupId: Int?,
        @Query("condition") condition: String?,
        @Query("search") searchQuery: String?,
    ): Response<ResponseApiModel<ObjectInfoApiModel>>

    @GET("objects?extraActivity=1")
    suspend fun getObjects(
        @Query("objectID") collectionId: String,
        @Query("object_type_id") parentCollectionId: String?,
        @Query("ids") ids: String?,
        @Query("externs") externs: String?,
        @Query("start") startIndex: Int,
        @Query("group_id") groupId: Int?,
        @Query("condition") condition: String?,
        @Query("search") searchQuery: String?,
        @Query("listFields") fields: String?,
        @Query("range") pageSize: Int,
        @Query("sort") sortField: String? = null,
        @ApiSortDir @Query("sortDir") sortDir: String? = null,
        @QueryMap additionalParams: Map<String, String> = emptyMap()
    ): Response<ResponseApiModel<List<ObjectApiModel>>>

    /**
     * add_list and sub_type are plain strings, so the caller must already have joined any list
     * into one value. A null ids or group_id is dropped from the form.
     */
    @PUT("objects/subscribe")
    @FormUrlEncoded
    suspend fun addSubscription(
        @Field("objectID") collectionId: String,
        @Field("ids") ids: String?,
        @Field("group_id") groupId: Int?,
        @Field("add_list") tagIds: String,
        @Field("sub_type") subTypeIds: String,
    ): Response<ResponseApiModel<String>>

    @HTTP(method = "DELETE", path = "objects/subscribe", hasBody = true)
    @FormUrlEncoded
    suspend fun removeSubscription(
        @Field("objectID") collectionId: String,
        @Field("ids") ids: String?,
        @Field("group_id") groupId: Int?,
        @Field("remove_list") tagIds: String,
        @Field("sub_type") subTypeIds: String,
    ): Response<ResponseApiModel<String>>

    /**
     * Same form fields as addSubscription, but without sub_type.
     */
    @PUT("objects/tag")
    @FormUrlEncoded
    suspend fun addTags(
        @Field("objectID") collectionId: String,
        @Field("ids") ids: String?,
        @Field("group_id") groupId: Int?,
        @Field("add_list") tagIds: String,
    ): Response<ResponseApiModel<String>>

    @HTTP(method = "DELETE", path = "objects/tag", hasBody = true)
    @FormUrlEncoded
    suspend fun removeTags(
        @Field("objectID") collectionId: String,
        @Field("ids") ids: String?,
        @Field("group_id") groupId: Int?,
        @Field("remove_list") tagIds: String,
    ): Response<ResponseApiModel<String>>

    /**
     * Unlike the tag calls, this sends a single body object instead of form fields and answers
     * with an Int.
     */
    @PUT("objects/massUpdateField")
    suspend fun updateField(
        @Body body: UpdateFieldApiModel,
    ): Response<ResponseApiModel<Int>>

    @GET("objects/fieldeditor")
    suspend fun getFieldEditor(
        @Query("objectID") collectionId: String,
    ): Response<ResponseApiModel<MetaGroupsApiModel>>

    /**
     * ids is non-null here, whereas the tag and subscription calls may omit it.
     */
    @DELETE("objects")
    suspend fun deleteObjects(
        @Query("objectID") collectionId: String,
        @Query("ids") ids: String,
    ): Response<ResponseApiModel<String>>

    @Multipart
    @POST("objects/uploadProfile")
    suspend fun uploadProfileImage(
        @Part("object_type_id") collectionId: RequestBody,
        @Part("object_id") objectId: RequestBody,
        @Part thefile: MultipartBody.Part
    ): Response<ResponseApiModel<Unit>>

    /**
     * Posts LogCallApiModel as the body to the PhoneCall/save path rather than the objects path.
     */
    @POST("PhoneCall/save")
    suspend fun logCall(
        @Body body: LogCallApiModel
    ): Response<ResponseApiModel<Unit>>

    /**
     * format=byId is fixed in the path, and a null objectID is dropped from the query.
     */
    @GET("objects/meta?format=byId")
    suspend fun getMeta(
        @Query("objectID") collectionId: String?,
    ): Response<ResponseApiModel<CollectionMetasApiModel>>

    /**
     * Fields go as a flat string map body, so every value must already be converted to a string.
     * The call answers with ObjectCreatedApiModel.
     */
    @POST("objects")
    suspend fun createObject(
        @Body updates: Map<String, String>,
    ): Response<ResponseApiModel<ObjectCreatedApiModel>>

    /**
     * Same map body as createObject, but sent with PUT and answered with ObjectAttrApiModel. There
     * is no separate id parameter, so whatever identifies the edited object must be inside the
     * map.
     */
    @PUT("objects")
    suspend fun updateObject(
        @Body updates: Map<String, String>,
    ): Response<ResponseApiModel<ObjectAttrApiModel>>
}
