/*
 * Declares the Retrofit POST endpoints that CollectionApi calls inside apiCall. Each sends one
 * request model as the JSON body and returns the raw Response for that wrapper to handle.
 */
package com.jalrodex.android.data.remote.api.collection

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.collection.model.ListFieldSettings
import com.jalrodex.android.data.remote.api.collection.model.SaveListFieldSettingsApiModel
import com.jalrodex.android.data.remote.api.collection.model.UpdateCollectionWidgetSettingsApiModel
import com.jalrodex.android.data.remote.api.collection.model.UpdateWidgetColorFieldApiModel
import com.jalrodex.android.data.remote.api.collection.model.UpdateWidgetSortSettingsApiModel
import com.jalrodex.android.data.remote.api.collection.model.WidgetFieldsApiModel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CollectionService {

    /**
     * ListFieldSettings carries listFields but no widget key, so this changes the list itself.
     */
    @POST("Collection/saveListFields")
    suspend fun saveListFields(
        @Body updateListFieldsRequest: ListFieldSettings,
    ): Response<ResponseApiModel<String>>

    @POST("Collection/updateWidgetFields")
    suspend fun updateWidgetFields(
        @Body body: WidgetFieldsApiModel
    ): Response<ResponseApiModel<String>>

    /**
     * CollectionApi has already turned collectionId into an Int before it reaches this body.
     */
    @POST("Collection/updateWidgetOrderVisibilitySettings")
    suspend fun updateCollectionWidgetSettings(
        @Body body: UpdateCollectionWidgetSettingsApiModel
    ): Response<ResponseApiModel<String>>

    /**
     * saveColorFieldSettings and saveSortFieldSettings both use this endpoint. Unlike the others,
     * its payload type is Unit.
     */
    @POST("Collection/saveInit")
    suspend fun saveListFieldSettings(
        @Body body: SaveListFieldSettingsApiModel
    ): Response<ResponseApiModel<Unit>>

    /**
     * colorField is never null here, because CollectionApi sends "" in its place.
     */
    @POST("Collection/updateWidgetColorField")
    suspend fun updateWidgetColorField(
        @Body body: UpdateWidgetColorFieldApiModel
    ): Response<ResponseApiModel<String>>

    @POST("Collection/updateWidgetSortSettings")
    suspend fun updateWidgetSortSettings(
        @Body body: UpdateWidgetSortSettingsApiModel
    ): Response<ResponseApiModel<String>>
}
