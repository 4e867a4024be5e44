package com.jalrodex.android.ui.quickview.widgets.widget

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel

/**
 * Widget rows (notes, tasks, related objects, paging) are identified by kind and id; any changed
 * value redraws the row.
 */
internal class NotesDiffCallback : DiffUtil.ItemCallback<WidgetItemUIModel>() {
    override fun areItemsTheSame(oldItem: WidgetItemUIModel, newItem: WidgetItemUIModel) =
        oldItem::class == newItem::class && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: WidgetItemUIModel, newItem: WidgetItemUIModel) =
        oldItem == newItem
}
