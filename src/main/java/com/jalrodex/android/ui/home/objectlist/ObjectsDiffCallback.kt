package com.jalrodex.android.ui.home.objectlist

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel

/**
 * Rows are identified by id; any other change in the model redraws the row. Selection changes
 * notify through data binding and need no diff.
 */
internal class ObjectsDiffCallback : DiffUtil.ItemCallback<ObjectListItemUIModel>() {
    override fun areItemsTheSame(oldItem: ObjectListItemUIModel, newItem: ObjectListItemUIModel) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ObjectListItemUIModel, newItem: ObjectListItemUIModel) =
        oldItem == newItem
}
