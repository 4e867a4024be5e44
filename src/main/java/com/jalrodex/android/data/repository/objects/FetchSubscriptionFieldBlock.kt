/*
 * Builds the select field for a subscriptions relation from a list of already selected ids. It
 * resolves the related collection's meta, returns an empty Field.Select when nothing is selected,
 * and otherwise asks the api for just those objects, filtered by the meta's condition and carrying
 * the collection's extern names. The response goes through mapApiResponse and is then flatMapped
 * so that each returned object with a label becomes an id-to-label option.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.model.filterExterns
import com.jalrodex.android.data.repository.objects.model.requireMeta

internal class FetchSubscriptionFieldBlock(
    private val repository: ObjectsRepository,
    private val subscriptionMeta: FieldMeta.SingleAttribute.Related.Subscriptions,
    private val selectedIds: List<String>
) {
    suspend operator fun invoke(metas: Map<String, CollectionMeta>): RepositoryResult<Field.Select> {
        // requireMeta runs before the empty check, so its handling of a missing related meta
        // applies even when nothing is selected.
        val relatedCollectionMeta = metas.requireMeta(subscriptionMeta.relatedCollectionId)
        if (selectedIds.isEmpty()) {
            return RepositoryResult.success(
                Field.Select(
                    meta = subscriptionMeta,
                    options = LinkedHashMap(),
                    selectedIds = emptyList(),
                    displayValue = null
                )
            )
        }
        val externs = relatedCollectionMeta.customMetas
            .filterExterns()
            .toMutableList()
        // Ids and externs reach the api as comma-joined strings, e.g. ids ["3","7"] become "3,7".
        val result = repository.api
            .getObjects(
                collectionId = subscriptionMeta.relatedCollectionId,
                ids = selectedIds.joinToString(","),
                externs = externs.joinToString(","),
                condition = subscriptionMeta.condition
            )
        return repository.mapper.mapApiResponse(result, "/objects")
            .flatMap<List<ObjectApiModel>, Field.Select> { models ->
                // Only objects with a label become selectable options, keyed by object id
                val options = models
                    .mapNotNull { model ->
                        val labelField = repository.mapper.mapLabelFieldMeta(
                            obj = model,
                            collectionMeta = relatedCollectionMeta,
                            metaCache = metas
                        )
                        if (labelField.displayValue != null) {
                            // The option key comes from mapObjectId on the returned object, not
                            // from the requested id list.
                            repository.mapper.mapObjectId(model, relatedCollectionMeta) to labelField.displayValue
                        } else {
                            null
                        }
                    }
                    .toMap(LinkedHashMap())

                // selectedIds keeps every requested id even when its object came back without a
                // label or not at all; mapSelectFieldDisplayValue derives the display text from
                // the options and those ids.
                Field.Select(
                    meta = subscriptionMeta,
                    options = options,
                    selectedIds = selectedIds,
                    displayValue = repository.mapper.mapSelectFieldDisplayValue(
                        options = options,
                        selectedIds = selectedIds
                    )
                )
            }
    }
}
