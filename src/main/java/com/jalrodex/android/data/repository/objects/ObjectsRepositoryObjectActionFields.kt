/*
 * Fetches one object and maps only its requested action fields, using the metas of collectionId to
 * pick them.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.requireMeta

suspend fun ObjectsRepository.getObjectActionFields(
    collectionMetas: Map<String, CollectionMeta>,
    collectionId: String,
    id: String,
    actionFieldAttrs: List<String>,
): RepositoryResult<List<Field>> {
    // The meta is resolved before the object request, from the passed map rather than from the
    // repository's cache.
    val meta = collectionMetas.requireMeta(collectionId)
    // Attributes without a meta are dropped; the rest keep their order from actionFieldAttrs.
    val actionFieldMetas = actionFieldAttrs.mapNotNull { meta.apiMetas[it] }

    return getObject(collectionId, id).flatMap { apiObject ->
        mapper.mapFields(apiObject, actionFieldMetas, collectionMetas)
    }
}
