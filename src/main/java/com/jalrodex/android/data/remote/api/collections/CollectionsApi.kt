/*
 * Wraps CollectionsService calls in BaseApi's apiCall so callers receive an ApiResult rather than
 * a raw Retrofit Response. Saving a sort order first turns the entries into a JSON array string,
 * which the service posts as a single form field.
 */
package com.jalrodex.android.data.remote.api.collections

import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.collections.model.CollectionApiModel
import com.jalrodex.android.data.repository.collections.model.CollectionSortOrderEntry

class CollectionsApi(
    private val collectionsService: CollectionsService
) : BaseApi() {

    suspend fun getCollections(): ApiResult<ResponseApiModel<List<CollectionApiModel>>> {
        return apiCall {
            collectionsService.getCollections()
        }
    }

    suspend fun saveCollectionSortOrder(
        sortOrder: List<CollectionSortOrderEntry>
    ): ApiResult<ResponseApiModel<String>> {

        // Entries keep their list order. One entry with objectId a and isVisible true gives [{
        // "objectId": "a", "isVisible": true }], and an empty list gives [].
        val sortOrderString: String = "[" +
                sortOrder.joinToString(",") {
                    "{ \"objectId\": \"${it.objectId}\", \"isVisible\": ${it.isVisible} }"
                } + "]"
        return apiCall {
            collectionsService.saveCollectionSortOrder(sortOrderString)
        }
    }
}
