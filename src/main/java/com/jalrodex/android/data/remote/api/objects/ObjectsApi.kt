/*
 * Exposes the object-collection endpoints of ObjectsService as suspend functions. Every method
 * runs its service call inside BaseApi's apiCall block and returns the resulting ApiResult. Before
 * each call, the method adapts Kotlin inputs to the service's parameters: it joins id lists into
 * comma-separated strings, renames arguments, builds JSON body models or builds multipart parts.
 * The class keeps no state besides the injected service, so calls can be made in any order.
 */
package com.jalrodex.android.data.remote.api.objects

import com.jalrodex.android.data.remote.api.ApiSortDir
import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.objects.models.CollectionMetasApiModel
import com.jalrodex.android.data.remote.api.objects.models.LogCallApiModel
import com.jalrodex.android.data.remote.api.objects.models.MetaGroupsApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectAttrApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectCreatedApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectInfoApiModel
import com.jalrodex.android.data.remote.api.objects.models.UpdateFieldApiModel
import com.jalrodex.android.ui.home.calllogger.CallDirection
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Thin adapter over a single ObjectsService instance; each method only reshapes its arguments and
 * delegates.
 */
class ObjectsApi(private val objectsService: ObjectsService) : BaseApi() {

    suspend fun deleteObjects(
        collectionId: String,
        objectIds: List<String>
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall {
            // Ids travel as one comma-joined string, so ["a1", "b2"] is sent as "a1,b2".
            objectsService.deleteObjects(
                collectionId = collectionId,
                ids = objectIds.joinToString(",")
            )
        }
    }

    /**
     * Paging is driven by startIndex and pageSize, with startIndex defaulting to the first row.
     * The listFields argument is forwarded under the service's fields name. The additionalParams
     * map is handed to the service alongside the named parameters.
     */
    suspend fun getObjects(
        collectionId: String,
        parentCollectionId: String? = null,
        ids: String? = null,
        externs: String? = null,
        startIndex: Int = 0,
        groupId: Int? = null,
        condition: String? = null,
        additionalParams: Map<String, String> = emptyMap(),
        searchQuery: String? = null,
        listFields: String? = null,
        pageSize: Int? = null,
        sortField: String? = null,
        @ApiSortDir sortDir: String? = null,
    ): ApiResult<ResponseApiModel<List<ObjectApiModel>>> {
        return apiCall {
            objectsService.getObjects(
                collectionId = collectionId,
                parentCollectionId = parentCollectionId,
                ids = ids,
                externs = externs,
                startIndex = startIndex,
                groupId = groupId,
                condition = condition,
                searchQuery = searchQuery,
                fields = listFields,
                // Page size falls back to 50 when none is given
                pageSize = pageSize ?: 50,
                sortField = sortField,
                sortDir = sortDir,
                additionalParams = additionalParams,
            )
        }
    }

    /**
     * A null collectionId is forwarded as-is rather than replaced.
     */
    suspend fun getMeta(collectionId: String? = null): ApiResult<ResponseApiModel<CollectionMetasApiModel>> {
        return apiCall { objectsService.getMeta(collectionId = collectionId) }
    }

    suspend fun getInfo(
        collectionId: String,
        parentCollectionId: String? = null,
        groupId: Int? = null,
        criteria: String? = null,
        searchQuery: String? = null
    ): ApiResult<ResponseApiModel<ObjectInfoApiModel>> {
        return apiCall {
            // The caller's criteria argument is sent as the service's condition parameter.
            objectsService.getInfo(
                collectionId = collectionId,
                parentCollectionId = parentCollectionId,
                groupId = groupId,
                condition = criteria,
                searchQuery = searchQuery
            )
        }
    }

    /**
     * Unlike the tag and subscription methods, objectIds arrives here as an already-joined string.
     * Both it and groupId are nullable, so the target objects can be named by ids, by group, or by
     * both.
     */
    suspend fun updateField(
        collectionId: String,
        objectIds: String?,
        groupId: Int?,
        attributeKey: String,
        value: String
    ): ApiResult<ResponseApiModel<Int>> {
        // Sent as a request body model, where attributeKey becomes the field property.
        val body = UpdateFieldApiModel(
            collectionId = collectionId,
            objectIds = objectIds,
            groupId = groupId,
            field = attributeKey,
            value = value
        )
        return apiCall { objectsService.updateField(body) }
    }

    suspend fun addTags(
        collectionId: String,
        objectIds: List<String>?,
        groupId: Int?,
        tagIds: List<String>
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall {
            // The safe call keeps a null objectIds as null instead of joining it, so a group-only
            // request carries no ids. tagIds is always joined, so ["3", "8"] becomes "3,8".
            objectsService.addTags(
                collectionId = collectionId,
                ids = objectIds?.joinToString(","),
                groupId = groupId,
                tagIds = tagIds.joinToString(",")
            )
        }
    }

    suspend fun removeTags(
        collectionId: String,
        objectIds: List<String>?,
        groupId: Int?,
        tagIds: List<String>
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall {
            objectsService.removeTags(
                collectionId = collectionId,
                ids = objectIds?.joinToString(","),
                groupId = groupId,
                tagIds = tagIds.joinToString(",")
            )
        }
    }

    suspend fun addSubscription(
        collectionId: String,
        objectIds: List<String>?,
        groupId: Int?,
        campaignIds: List<String>,
        subTypeIds: List<String>
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall {
            // Campaign ids are sent under the service's tagIds parameter, and subscription types
            // under subTypeIds, each comma-joined.
            objectsService.addSubscription(
                collectionId = collectionId,
                ids = objectIds?.joinToString(","),
                groupId = groupId,
                tagIds = campaignIds.joinToString(","),
                subTypeIds = subTypeIds.joinToString(",")
            )
        }
    }

    suspend fun removeSubscription(
        collectionId: String,
        objectIds: List<String>?,
        groupId: Int?,
        campaignIds: List<String>,
        subTypeIds: List<String>
    ): ApiResult<ResponseApiModel<String>> {
        return apiCall {
            // Mirrors addSubscription with the same argument mapping, but calls the removal
            // endpoint.
            objectsService.removeSubscription(
                collectionId = collectionId,
                ids = objectIds?.joinToString(","),
                groupId = groupId,
                tagIds = campaignIds.joinToString(","),
                subTypeIds = subTypeIds.joinToString(",")
            )
        }
    }

    /**
     * The direction value is constrained by the CallDirection annotation.
     */
    suspend fun logCall(
        @CallDirection direction: Int,
        details: String,
        collectionId: String,
        objectId: String,
        userId: String
    ): ApiResult<ResponseApiModel<Unit>> {
        return apiCall {
            // Arguments are renamed into the body model: collectionId becomes objectTypeId,
            // objectId becomes ids and userId becomes externId. The model is built inside the
            // apiCall block, just before the request.
            val model = LogCallApiModel(
                callDirection = direction,
                callNotes = details,
                objectTypeId = collectionId,
                ids = objectId,
                externId = userId
            )

            objectsService.logCall(model)
        }
    }

    suspend fun uploadProfileImage(
        collectionId: String,
        objectId: String,
        image: ByteArray
    ): ApiResult<ResponseApiModel<Unit>> {
        return apiCall {
            // The two ids become plain text parts, created without a media type.
            val collectionIdPart = collectionId.toRequestBody()
            val objectIdPart = objectId.toRequestBody()
            // The image bytes go in a form-data part named "thefile" with the fixed filename
            // "profile-image", whatever the real image format is.
            val imagePart = MultipartBody.Part.createFormData(
                name = "thefile",
                filename = "profile-image",
                body = image.toRequestBody()
            )

            objectsService.uploadProfileImage(
                collectionId = collectionIdPart,
                objectId = objectIdPart,
                thefile = imagePart
            )
        }
    }

    suspend fun updateObject(updates: Map<String, String>): ApiResult<ResponseApiModel<ObjectAttrApiModel>> {
        // The map is sent unchanged, so its keys alone decide which attributes the request
        // carries.
        return apiCall { objectsService.updateObject(updates) }
    }

    suspend fun createObject(updates: Map<String, String>): ApiResult<ResponseApiModel<ObjectCreatedApiModel>> {
        // Takes the same kind of raw key/value map as updateObject, but returns the created-object
        // model.
        return apiCall { objectsService.createObject(updates) }
    }

    suspend fun getMetaGroups(collectionId: String): ApiResult<ResponseApiModel<MetaGroupsApiModel>> {
        // Meta groups are fetched through the service's getFieldEditor call.
        return apiCall { objectsService.getFieldEditor(collectionId = collectionId) }
    }
}
