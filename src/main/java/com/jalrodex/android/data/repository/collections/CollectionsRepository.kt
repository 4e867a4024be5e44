/*
 * Builds the list of collections a user may see from a remote fetch, permission checks and a
 * stored sort order. getCollections keeps the permission-filtered list in memory, then hides and
 * orders it using getCollectionSortOrder, which reads the DAO or falls back to a fixed default.
 * saveCollectionSortOrder writes the order to the DAO only after the server accepts it.
 */
package com.jalrodex.android.data.repository.collections

import com.google.gson.Gson
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.local.dao.CollectionSortOrderDao
import com.jalrodex.android.data.remote.api.collections.CollectionsApi
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.collections.model.CollectionMeta
import com.jalrodex.android.data.repository.collections.model.CollectionSortOrderEntry
import com.jalrodex.android.data.repository.permission.PermissionRepository

class CollectionsRepository(
    private val sortOrderDao: CollectionSortOrderDao,
    private val collectionsApi: CollectionsApi,
    private val mapper: CollectionsMapper,
    private val gson: Gson,
    private val permissionRepository: PermissionRepository,
) : CollectionsRepositoryContract {

    /**
     * Holds the permission-filtered list, including the Tasks entry, before visibility filtering
     * and sorting. It is null until a successful fetch and again after clearCache.
     */
    private var _collections: List<CollectionMeta>? = null

    override suspend fun getCollections(useCache: Boolean): RepositoryResult<List<CollectionMeta>> =
        getCollections(useCache = useCache, includeHidden = false)

    override suspend fun getCollections(useCache: Boolean, includeHidden: Boolean): RepositoryResult<List<CollectionMeta>> {
        val collections: RepositoryResult<List<CollectionMeta>> =
            if (useCache && _collections != null) {
                // A cached list reflects the permissions that were in force when it was fetched.
                RepositoryResult.success(_collections!!)
            } else {
                mapper.mapApiResponse(collectionsApi.getCollections(), "/CustomObjects")
                    .flatMap { models ->
                        val filtered: MutableList<CollectionMeta> = models
                            .mapNotNull { model ->
                                val modelId: String? = model.id
                                // Entries without an ID are logged with their JSON form and left
                                // out of the list.
                                if (modelId == null) {
                                    JalrodexApp.logThrowable(ApiMappingException("Collection ID is null - Model: ${gson.toJson(model)}"))
                                    null
                                } else {
                                    val canView: Boolean = permissionRepository.canViewCollection(modelId)
                                    // IDs "150" and "149" also need canManageCompanies or
                                    // canManageDeals respectively; any other ID passes this check.
                                    val canManage: Boolean = when (modelId) {
                                        "150" -> permissionRepository.canManageCompanies()
                                        "149" -> permissionRepository.canManageDeals()
                                        else -> true
                                    }

                                    if (canView && canManage) {
                                        val canEdit: Boolean = permissionRepository.canEditCollection(modelId)
                                        mapper.map(model, canView, canEdit)
                                    } else {
                                        null
                                    }
                                }
                            }
                            .toMutableList()

                        // Tasks is not part of the API response; it is appended with ID "1" only
                        // when the user can view tasks.
                        if (permissionRepository.canViewTasks()) {
                            filtered.add(
                                CollectionMeta(
                                    "1",
                                    "Tasks",
                                    "tasks",
                                    "color_tasks_default",
                                    true,
                                    true,
                                ),
                            )
                        }

                        _collections = filtered
                        filtered
                    }
            }

        // The sort order is read on every call, cache hits included, so a newly stored order
        // applies without refetching.
        val collectionSortOrder: List<CollectionSortOrderEntry> = getCollectionSortOrder()
        val sortOrderIds: List<String> = collectionSortOrder.map { it.objectId }

        return collections.flatMap { data ->
            data
                .filter { meta ->
                    val order: CollectionSortOrderEntry? = collectionSortOrder.find {
                        it.objectId == meta.collectionId
                    }
                    // Only an entry stored with isVisible false is dropped, and not even that one
                    // when includeHidden is true.
                    includeHidden || collectionSortOrder.isEmpty() || order?.isVisible == true || order == null
                }
                .sortedBy { meta ->
                    val index: Int = sortOrderIds.indexOf(meta.collectionId)
                    // IDs absent from the stored order get data.size, which is past every stored
                    // index, so they sort last. Because sortedBy is stable, they keep their
                    // fetched order; with stored order "0", "149", "1", ID "172" comes after "1".
                    if (index == -1) {
                        data.size
                    } else {
                        index
                    }
                }
        }
    }

    override suspend fun getCollectionSortOrder(): List<CollectionSortOrderEntry> {
        // Falls back to the built-in default, with every entry visible, only when the DAO holds no
        // entries.
        val cached: List<CollectionSortOrderEntry> = mapper.mapFromSortOrder(sortOrderDao.getCollectionSortOrder())
        return if (cached.isNotEmpty()) {
            cached
        } else {
            // Default order when nothing has been stored yet
            arrayOf("0", "149", "150", "1", "172", "171").map { CollectionSortOrderEntry(it, true) }
        }
    }

    override suspend fun cacheCollectionSortOrder(sortOrder: List<CollectionSortOrderEntry>) {
        sortOrderDao.setCollectionSortOrder(mapper.mapToSortOrder(sortOrder))
    }

    override suspend fun saveCollectionSortOrder(sortOrder: List<CollectionSortOrderEntry>): RepositoryResult<String> {
        val response: RepositoryResult<String> =
            mapper.mapApiResponse(collectionsApi.saveCollectionSortOrder(sortOrder), "saveMobileSortOrder")

        // A failed save leaves the stored order unchanged.
        if (response.result != null) {
            cacheCollectionSortOrder(sortOrder)
        }

        return response
    }

    /**
     * The stored sort order in the DAO is kept.
     */
    override suspend fun clearCache() {
        _collections = null
    }
}
