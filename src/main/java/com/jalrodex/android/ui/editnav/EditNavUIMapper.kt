/*
 * Turns collection metadata and a stored sort order into the edit-nav UI model. The items keep the
 * order of the collection list. The sort order only decides whether each item is visible.
 */
package com.jalrodex.android.ui.editnav

import com.jalrodex.android.data.repository.collections.model.CollectionMeta
import com.jalrodex.android.data.repository.collections.model.CollectionSortOrderEntry
import com.jalrodex.android.ui.editnav.model.EditNavUIItem
import com.jalrodex.android.ui.editnav.model.EditNavUIModel
import com.jalrodex.android.utils.toUIModel

class EditNavUIMapper {

    fun mapItems(items: List<CollectionMeta>, sortOrder: List<CollectionSortOrderEntry>) =
        items.map { collection ->
            EditNavUIItem(
                iconName = collection.iconName,
                name = collection.name.toUIModel(),
                colorName = collection.colorName,
                collectionId = collection.collectionId,
                // Without a stored sort order every collection is visible
                visible = sortOrder.isEmpty() ||
                        (sortOrder.find { it.objectId == collection.collectionId }?.isVisible == true)
            )
        }.toMutableList().let { EditNavUIModel.EditNavItems(it) }
}
