/*
 * Declares the collection operations that callers use: fetching collections with optional caching
 * and hidden entries, reading the sort order, storing it locally, saving it to the server, and
 * dropping the in-memory cache.
 */
package com.jalrodex.android.data.repository.collections

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.collections.model.CollectionMeta
import com.jalrodex.android.data.repository.collections.model.CollectionSortOrderEntry

interface CollectionsRepositoryContract {
    /**
     * useCache defaults to false, so a bare call fetches fresh data.
     */
    suspend fun getCollections(useCache: Boolean = false): RepositoryResult<List<CollectionMeta>>
    suspend fun getCollections(useCache: Boolean, includeHidden: Boolean): RepositoryResult<List<CollectionMeta>>
    suspend fun getCollectionSortOrder(): List<CollectionSortOrderEntry>
    suspend fun cacheCollectionSortOrder(sortOrder: List<CollectionSortOrderEntry>)
    suspend fun saveCollectionSortOrder(sortOrder: List<CollectionSortOrderEntry>): RepositoryResult<String>
    suspend fun clearCache()
}
