package com.jalrodex.android.data.remote.api.collection

import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.collection.model.ListFieldSettings
import com.jalrodex.android.data.remote.api.collection.model.ListFieldSettingsApiModel
import com.jalrodex.android.data.remote.api.collection.model.SaveListFieldSettingsApiModel
import com.jalrodex.android.data.remote.api.collection.model.UpdateCollectionWidgetSettingsApiModel
import com.jalrodex.android.data.remote.api.collection.model.UpdateWidgetColorFieldApiModel
import com.jalrodex.android.data.remote.api.collection.model.UpdateWidgetSortSettingsApiModel
import com.jalrodex.android.data.remote.api.collection.model.WidgetFieldsApiModel
import com.jalrodex.android.data.repository.objects.model.PageSettings

/**
 * Builds a request body for each collection list or widget setting and runs the call inside
 * apiCall from BaseApi, which turns it into an ApiResult.
 */
class CollectionApi(
    private val collectionService: CollectionService,
) : BaseApi() {

    suspend fun updateWidgetListFields(
        collectionID: String,
        groupId: String,
        widgetKey: String,
        fields: List<String>
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall {
            // groupId fills groupID and collectionID fills objectID. Both are Strings, so swapped
            // arguments still compile but target the wrong record.
            val body = WidgetFieldsApiModel(
                groupID = groupId,
                objectID = collectionID,
                key = widgetKey,
                fields = fields,
            )
            collectionService.updateWidgetFields(body)
        }
    }

    suspend fun updateListFields(
        collectionID: String,
        groupId: String,
        fields: List<String>
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall {
            // This uses the same groupId to groupID and collectionID to objectID mapping as
            // updateWidgetListFields, but without a widget key, so it applies to the list itself.
            val body = ListFieldSettings(
                groupID = groupId,
                objectID = collectionID,
                listFields = fields,
            )
            collectionService.saveListFields(body)
        }
    }

    suspend fun updateCollectionWidgetSettings(
        collectionId: String,
        groupId: String,
        widgetKeysOrder: List<String>,
        widgetKeysVisible: List<String>
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall{
            // Here collectionId becomes the numeric objectID. toInt() throws NumberFormatException
            // for a non-integer string such as "12a", and that happens inside the apiCall block.
            val body = UpdateCollectionWidgetSettingsApiModel(
                collectionId = collectionId.toInt(),
                groupID = groupId,
                order = widgetKeysOrder,
                visible = widgetKeysVisible,
            )
            collectionService.updateCollectionWidgetSettings(body)
        }
    }

    suspend fun saveColorFieldSettings(
        collectionId: String,
        groupId: String,
        colorField: String?,
        currentSettings: PageSettings,
    ): ApiResult<ResponseApiModel<Unit>> {
        return apiCall{
            // updates is built from currentSettings together with the new value. A null
            // colorField is passed on as null here, unlike in updateWidgetColorFieldSetting.
            val body = SaveListFieldSettingsApiModel(
                collectionId = collectionId,
                groupID = groupId,
                updates = ListFieldSettingsApiModel.colorFieldUpdate(colorField, currentSettings),
            )
            collectionService.saveListFieldSettings(body)
        }
    }

    suspend fun saveSortFieldSettings(
        collectionId: String,
        groupId: String,
        sortField: String,
        sortDirection: String,
        currentSettings: PageSettings
    ): ApiResult<ResponseApiModel<Unit>> {
        return apiCall{
            // This goes to the same saveInit endpoint as saveColorFieldSettings, and only the
            // updates change.
            val body = SaveListFieldSettingsApiModel(
                collectionId = collectionId,
                groupID = groupId,
                updates = ListFieldSettingsApiModel.sortFieldUpdate(sortField, sortField, sortDirection, currentSettings),
            )
            collectionService.saveListFieldSettings(body)
        }
    }

    suspend fun updateWidgetColorFieldSetting(
        collectionId: String,
        groupId: String,
        widgetKey: String,
        colorField: String?,
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall{
            // A null colorField is sent as an empty string, so the body always carries a string
            // value.
            val body = UpdateWidgetColorFieldApiModel(
                collectionId = collectionId,
                groupID = groupId,
                key = widgetKey,
                colorField = colorField ?: "",
            )
            collectionService.updateWidgetColorField(body)
        }
    }

    suspend fun updateWidgetSortSettings(
        collectionId: String,
        groupId: String,
        widgetKey: String,
        sortFieldId: String,
        sortDirection: String,
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall{
            val body = UpdateWidgetSortSettingsApiModel(
                collectionId = collectionId,
                groupID = groupId,
                key = widgetKey,
                sortField = sortFieldId,
                sortDir = sortDirection,
            )
            collectionService.updateWidgetSortSettings(body)
        }
    }
}
