/*
 * Converts collection data between API, database and repository models: API records become
 * CollectionMeta with permissions supplied by the caller, and stored sort-order rows round-trip to
 * an ordered entry list whose positions carry the order.
 */
package com.jalrodex.android.data.repository.collections

import com.jalrodex.android.data.local.model.CollectionSortOrderEntryDbModel
import com.jalrodex.android.data.remote.api.collections.model.CollectionApiModel
import com.jalrodex.android.data.repository.base.BaseMapper
import com.jalrodex.android.data.repository.collections.model.CollectionMeta
import com.jalrodex.android.data.repository.collections.model.CollectionSortOrderEntry

class CollectionsMapper : BaseMapper() {

    fun map(
        apiModel: CollectionApiModel,
        canView: Boolean,
        canEdit: Boolean
    ): CollectionMeta {
        // Id and name are required, and a missing one throws NullPointerException; a missing icon
        // or theme falls back to a fixed default instead.
        return CollectionMeta(
            apiModel.id ?: throw NullPointerException("Object Descriptor ID is null"),
            apiModel.name ?: throw NullPointerException("Object name is null"),
            apiModel.icon ?: "default_icon",
            apiModel.theme ?: "color_primary",
            canView,
            canEdit,
        )
    }

    fun mapFromSortOrder(
        sortOrder: List<CollectionSortOrderEntryDbModel>
    ): List<CollectionSortOrderEntry> {
        // Rows are sorted by stored order before that field is dropped, so orders 5, 1, 3 come out
        // as 1, 3, 5. sortedBy is stable, so rows with equal orders keep their input sequence.
        return sortOrder
            .sortedBy { it.order }
            .map { CollectionSortOrderEntry(it.collectionId, it.isVisible) }
    }

    // The position in the list becomes the stored sort order.
    fun mapToSortOrder(
        sortOrder: List<CollectionSortOrderEntry>
    ): List<CollectionSortOrderEntryDbModel> {
        // Indices start at 0, so entries loaded from stored orders 1, 3, 5 are saved back as 0, 1,
        // 2.
        return sortOrder.mapIndexed { index, it ->
            CollectionSortOrderEntryDbModel(it.objectId, index, it.isVisible)
        }
    }
}
