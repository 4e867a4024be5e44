/*
 * Holds one page of list rows along with the collection colour. NO_SELECTION_ID is the id that
 * SelectNone rows carry.
 */
package com.jalrodex.android.ui.list.model

import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.PageUIModel

const val NO_SELECTION_ID = "0"

data class ListUIModel(
    val collectionColor: ColorUIModel,
    override val items: List<ListItemUIModel>
) : PageUIModel<ListItemUIModel> {
    /**
     * Computed in the body from items, so each copy made by copyWithItems recounts its new list.
     */
    override val totalCount: Int = items.size

    override fun copyWithItems(items: List<ListItemUIModel>): PageUIModel<ListItemUIModel> = copy(items = items)
}
