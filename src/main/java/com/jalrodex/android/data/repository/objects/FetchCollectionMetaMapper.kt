/*
 * Adapts the repository mapper's mapCollectionMetas into a function of CollectionMetasApiModel,
 * with the collection id bound once at construction for every resulting CollectionMeta.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.CollectionMetasApiModel
import com.jalrodex.android.data.repository.objects.model.CollectionMeta

internal class FetchCollectionMetaMapper(
    private val repository: ObjectsRepository,
    private val collectionId: String
) : (CollectionMetasApiModel) -> CollectionMeta {
    override fun invoke(model: CollectionMetasApiModel): CollectionMeta {
        return repository.mapper.mapCollectionMetas(collectionId, model)
    }
}
