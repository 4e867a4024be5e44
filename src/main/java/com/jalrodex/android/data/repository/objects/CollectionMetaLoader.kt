/*
 * Returns a collection's meta from the given map, and fetches it instead when the lookup throws.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.requireMeta

internal suspend fun ObjectsRepository.loadCollectionMeta(
    map: Map<String, CollectionMeta>,
    collectionId: String,
): RepositoryResult<CollectionMeta> =
    runCatching {
        // runCatching catches any exception from requireMeta, and each one leads to the fetch.
        RepositoryResult.success(map.requireMeta(collectionId))
    }.getOrElse {
        fetchCollectionMeta(collectionId)
    }
