/*
 * Fetches the collection info for the fixed collectionId on each call, then flatMaps it through an
 * EditableMetasMapper built from the given meta and the create flag, yielding the editable field
 * list.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldMeta

internal class EditableMetasLoader(
    private val repository: ObjectsRepository,
    private val collectionId: String,
    private val isCreate: Boolean,
) {
    suspend operator fun invoke(
        meta: CollectionMeta,
    ): RepositoryResult<List<FieldMeta>> = repository.getCollectionInfo(
        collectionId = collectionId
    ).flatMap(EditableMetasMapper(isCreate = isCreate, collectionMeta = meta))
}
