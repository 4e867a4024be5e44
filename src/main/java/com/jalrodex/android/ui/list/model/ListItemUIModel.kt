/*
 * Models the rows of a selectable list. Real rows keep a raw title for filtering. A single
 * no-selection row uses NO_SELECTION_ID as its id and holds only display text, with a null color.
 */
package com.jalrodex.android.ui.list.model

import com.jalrodex.android.ui.base.model.Filterable
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject

sealed class ListItemUIModel(
    override val id: String,
    val title: TextUIModel,
    val color: String? = null
) : BaseSelectableObject(id), Filterable {

    class Item(
        id: String,
        title: TextUIModel,
        color: String?,
        val rawTitle: String
    ) : ListItemUIModel(id, title, color)

    // Entry that stands for "no selection"
    class SelectNone(
        title: TextUIModel
    ) : ListItemUIModel(NO_SELECTION_ID, title)

    /**
     * This is a case-insensitive substring test on rawTitle. For example, "app" matches "Apple". A
     * SelectNone row always returns false.
     */
    override fun match(query: String) = (this as? Item)?.rawTitle?.contains(query, ignoreCase = true) == true
}
