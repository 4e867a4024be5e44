/*
 * Sealed state for a dropdown list page: either an item list (Content, or FilteredContent with the
 * same fields) or an Empty state with an image and title and caption texts. Every variant carries
 * color and showCreate. copyWithItems lets PageUIModel code replace the item list without knowing
 * the variant.
 */
package com.jalrodex.android.ui.dropdownlist.model

import androidx.annotation.DrawableRes
import com.jalrodex.android.ui.base.model.PageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

const val NO_SELECTION_ID = "0"

sealed class DropdownListUIModel(
        open val color: Int,
        open val showCreate: Boolean
) : PageUIModel<DropdownListItemUIModel> {

    /**
     * List variants return a data-class copy holding the new items, while Empty returns itself, so
     * the given items are dropped and it stays empty.
     */
    override fun copyWithItems(items: List<DropdownListItemUIModel>): PageUIModel<DropdownListItemUIModel> = when (this) {
        is Empty -> this
        is Content -> copy(items = items)
        is FilteredContent -> copy(items = items)
    }

    data class Content(
            override val color: Int,
            override val showCreate: Boolean,
            override val items: List<DropdownListItemUIModel>,
            override val totalCount: Int
    ) : DropdownListUIModel(color, showCreate)

    data class FilteredContent(
            override val color: Int,
            override val showCreate: Boolean,
            override val items: List<DropdownListItemUIModel>,
            override val totalCount: Int
    ) : DropdownListUIModel(color, showCreate)

    data class Empty(
            val showEmptyImage: Boolean,
            @DrawableRes val emptyImageRes: Int,
            val emptyTextTitle: TextUIModel,
            val emptyTextCaption: TextUIModel,
            override val color: Int,
            override val showCreate: Boolean,
            val isQueried: Boolean
    ) : DropdownListUIModel(color, showCreate) {
        /**
         * Declared in the body, not the constructor, so these are left out of the data class's
         * equals, hashCode and copy, and the private setters mean no outside code can change them
         * from empty and zero.
         */
        override var items: List<DropdownListItemUIModel> = emptyList()
            private set
        override var totalCount: Int = 0
            private set
    }
}
