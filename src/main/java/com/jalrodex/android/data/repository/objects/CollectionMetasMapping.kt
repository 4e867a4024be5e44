/*
 * Maps each collection in the API response to a CollectionMeta under the same key, then stores the
 * resulting map as the repository's metaCache.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.CollectionMetasApiModel
import com.jalrodex.android.data.repository.objects.model.CollectionMeta

internal class CollectionMetasMapping(private val repository: ObjectsRepository) : (CollectionMetasApiModel) -> Map<String, CollectionMeta> {
    /**
     * Each key's mapping receives the whole response, not only its own value. The assignment
     * replaces metaCache outright rather than merging into it.
     */
    override fun invoke(collectionMeta: CollectionMetasApiModel) = collectionMeta
        .mapValues { (key, _) ->
            repository.mapper.mapCollectionMetas(
                collectionId = key,
                collectionMetas = collectionMeta,
            )
        }
        .also { mappedObjects -> repository.metaCache = mappedObjects }
}
