package com.jalrodex.android.ui.quickview.widgets.previews

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel

/**
 * Previews are identified by widget key; a changed name, subtitle or count redraws the row.
 * Visibility toggles notify through data binding and need no diff.
 */
internal class WidgetsDiffCallback : DiffUtil.ItemCallback<WidgetPreviewUIModel>() {
    override fun areItemsTheSame(oldItem: WidgetPreviewUIModel, newItem: WidgetPreviewUIModel) =
        oldItem.widgetKey == newItem.widgetKey

    override fun areContentsTheSame(oldItem: WidgetPreviewUIModel, newItem: WidgetPreviewUIModel) =
        oldItem == newItem
}
