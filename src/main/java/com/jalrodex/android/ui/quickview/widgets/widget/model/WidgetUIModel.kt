/*
 * Models the three display states of a quick-view widget as a sealed hierarchy, all exposing the
 * same header, permission and menu-title fields required by PageUIModel. Content and
 * FilteredContent carry a page of items plus optional paging data, while Empty carries only an
 * empty-state text. copyWithItems lets paging code swap in a new item list without knowing which
 * state it holds.
 */
package com.jalrodex.android.ui.quickview.widgets.widget.model

import com.jalrodex.android.ui.base.model.PageUIModel
import com.jalrodex.android.ui.base.model.PagingUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

sealed class WidgetUIModel : PageUIModel<WidgetItemUIModel> {

    abstract val color: Int
    abstract val title: TextUIModel
    abstract val count: TextUIModel
    abstract val subtitle: TextUIModel
    abstract val canCreate: Boolean
    abstract val canEditDelete: Boolean
    abstract val taskOwnerOptionText: TextUIModel
    abstract val taskDueOptionText: TextUIModel
    abstract val sortFieldMenuTitle: TextUIModel
    abstract val highlightColorMenuTitle: TextUIModel
    abstract val listFieldsMenuTitle: TextUIModel
    /**
     * For the two content states this defaults to the size of the list passed at construction, so
     * it can be larger than the list only when a caller passes it explicitly.
     */
    abstract override val totalCount: Int

    data class Content(
        override val color: Int,
        override val title: TextUIModel,
        override val count: TextUIModel,
        override val subtitle: TextUIModel,
        override val canCreate: Boolean,
        override val canEditDelete: Boolean,
        override val taskOwnerOptionText: TextUIModel,
        override val taskDueOptionText: TextUIModel,
        override val items: List<WidgetItemUIModel>,
        val menuRes: Int?,
        val isQueried: Boolean,
        override val sortFieldMenuTitle: TextUIModel,
        override val highlightColorMenuTitle: TextUIModel,
        override val listFieldsMenuTitle: TextUIModel,
        override val totalCount: Int = items.size,
        val paging: PagingUIModel?,
    ) : WidgetUIModel()

    /**
     * Same fields as Content except for isQueried.
     */
    data class FilteredContent(
        override val color: Int,
        override val title: TextUIModel,
        override val count: TextUIModel,
        override val subtitle: TextUIModel,
        override val canCreate: Boolean,
        override val canEditDelete: Boolean,
        override val taskOwnerOptionText: TextUIModel,
        override val taskDueOptionText: TextUIModel,
        override val items: List<WidgetItemUIModel>,
        val menuRes: Int?,
        override val sortFieldMenuTitle: TextUIModel,
        override val highlightColorMenuTitle: TextUIModel,
        override val listFieldsMenuTitle: TextUIModel,
        override val totalCount: Int = items.size,
        val paging: PagingUIModel?,
    ) : WidgetUIModel()

    /**
     * A plain class rather than a data class, so two Empty instances compare equal only when they
     * are the same object, and copyWithItems cannot copy it.
     */
    class Empty(
        override val color: Int,
        override val title: TextUIModel,
        override val count: TextUIModel,
        override val subtitle: TextUIModel,
        override val canCreate: Boolean,
        override val canEditDelete: Boolean,
        override val taskOwnerOptionText: TextUIModel,
        override val taskDueOptionText: TextUIModel,
        val isQueried: Boolean,
        override val sortFieldMenuTitle: TextUIModel,
        override val highlightColorMenuTitle: TextUIModel,
        val emptyText: TextUIModel,
        override val listFieldsMenuTitle: TextUIModel,
    ) : WidgetUIModel() {

        // Never assigned, so an empty widget reports an empty item list.
        override val items: List<WidgetItemUIModel> = emptyList()
        override val totalCount: Int = 0
    }

    /**
     * The data-class copy carries over the current totalCount rather than recomputing its default.
     * A Content built from 20 items reports 20 even after receiving 25 items here. Empty is
     * returned unchanged, so any items passed to it are dropped.
     */
    override fun copyWithItems(items: List<WidgetItemUIModel>): PageUIModel<WidgetItemUIModel> =
        when (this) {
            is Empty -> this
            is Content -> this.copy(items = items)
            is FilteredContent -> this.copy(items = items)
        }
}
