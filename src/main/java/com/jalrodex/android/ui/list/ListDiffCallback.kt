package com.jalrodex.android.ui.list

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.list.model.ListItemUIModel

/**
 * Rows are identified by id; any other change in the model redraws the row. Selection changes
 * notify through data binding and need no diff.
 */
internal class ListDiffCallback : DiffUtil.ItemCallback<ListItemUIModel>() {
    override fun areItemsTheSame(oldItem: ListItemUIModel, newItem: ListItemUIModel) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ListItemUIModel, newItem: ListItemUIModel) =
        oldItem == newItem
}
