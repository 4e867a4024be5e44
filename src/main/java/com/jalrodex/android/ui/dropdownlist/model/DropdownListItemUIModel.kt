/*
 * Defines the rows a dropdown list can hold, namely selectable items, a select-none entry and a
 * paging row. Each row answers a text filter through match.
 */
package com.jalrodex.android.ui.dropdownlist.model

import com.jalrodex.android.ui.base.model.Filterable
import com.jalrodex.android.ui.base.model.PagingUIModel
import com.jalrodex.android.ui.base.model.PagingUIModelSource
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject

sealed class DropdownListItemUIModel(
    override val id: String,
): BaseSelectableObject(id), Filterable {

    override fun match(query: String): Boolean = when(this) {
        is Selectable.Item -> {
            // Text titles are searched by their value and Resource titles by the string form of
            // their arguments; any other title kind gives null and never matches.
            val list = ((title as? TextUIModel.Text)?.value?.let { listOf(it) }) ?: (title as? TextUIModel.Resource)?.args?.map { it.toString() }
            list?.any { it.contains(query, ignoreCase = true) } == true
        }

        is Selectable.SelectNone -> false
        is Paging -> false
    }

    sealed class Selectable(id: String, open val title: TextUIModel) : DropdownListItemUIModel(id) {
        data class Item(override val id: String, override val title: TextUIModel) : Selectable(id, title)
        /**
         * SelectNone always has id "0", the same id the mapper gives its select-all item.
         */
        data class SelectNone(override val title: TextUIModel) : Selectable("0", title)
    }
    /**
     * The paging row has an empty id and never matches a query, so filtering removes it.
     */
    data class Paging(override val paging: PagingUIModel) : DropdownListItemUIModel(""), PagingUIModelSource
}
