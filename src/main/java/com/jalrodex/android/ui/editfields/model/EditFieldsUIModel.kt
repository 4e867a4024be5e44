/*
 * Holds the edit-fields page state: a color, the field rows, whether the floating action button is
 * enabled, and a total count that defaults to the row count at construction.
 */
package com.jalrodex.android.ui.editfields.model

import com.jalrodex.android.ui.base.model.PageUIModel

data class EditFieldsUIModel(
    val color: Int,
    override val items: List<ListItemUIModel>,
    val fabEnabled: Boolean,
    override val totalCount: Int = items.size
) : PageUIModel<ListItemUIModel> {

    /**
     * totalCount keeps its earlier value.
     */
    override fun copyWithItems(items: List<ListItemUIModel>): PageUIModel<ListItemUIModel> = copy(items = items)
}
