/*
 * Builds the select field for a parent relation: given the collection metas, it loads the single
 * parent object by id and exposes it as the only option and selection. The related collection's
 * meta is looked up with requireMeta before anything else, even for the no-parent case. That case
 * returns an empty Field.Select without any request; otherwise the getObject result is flatMapped
 * into a Field.Select keyed by the id and labelled by the related collection's label field.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.filterExterns
import com.jalrodex.android.data.repository.objects.model.requireMeta

internal class FetchParentFieldBlock(
    private val repository: ObjectsRepository,
    private val parentMeta: FieldMeta.SingleAttribute.Related.Parent,
    private val id: String
) {
    suspend operator fun invoke(metas: Map<String, CollectionMeta>): RepositoryResult<Field.Select> {
        val relatedCollectionMeta = metas.requireMeta(parentMeta.relatedCollectionId)
        // An id of "0" means no parent object is set
        if (id == "0") {
            return RepositoryResult.success(
                Field.Select(
                    meta = parentMeta,
                    options = LinkedHashMap(),
                    selectedIds = emptyList(),
                    displayValue = null
                )
            )
        }
        // Extern names from the related collection's custom metas are spread as varargs into
        // getObject; a label with no display value later throws ApiMappingException inside the
        // mapping lambda.
        val externs =
            relatedCollectionMeta.customMetas.filterExterns().toMutableList().toTypedArray()
        return repository.getObject(
            collectionId = parentMeta.relatedCollectionId,
            objectId = id,
            externs = *externs
        )
            .flatMap<ObjectApiModel, Field.Select> { model ->
                val displayValue = repository.mapper.mapLabelFieldMeta(
                    obj = model,
                    collectionMeta = relatedCollectionMeta,
                    metaCache = metas
                ).displayValue ?: throw ApiMappingException("")
                // The options are a one-entry LinkedHashMap, e.g. id "42" with label "Main office"
                // gives options {"42"="Main office"}, selectedIds ["42"] and that same display
                // value.
                Field.Select(
                    meta = parentMeta,
                    options = listOf(
                        id to displayValue
                    ).toMap(LinkedHashMap(1)),
                    selectedIds = listOf(id),
                    displayValue = displayValue
                )
            }
    }
}
