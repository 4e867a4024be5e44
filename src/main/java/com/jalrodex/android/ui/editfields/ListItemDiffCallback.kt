package com.jalrodex.android.ui.editfields

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.editfields.model.ListItemUIModel

/**
 * Rows are identified by field id; a changed title, colour or deletable flag redraws the row.
 */
internal class ListItemDiffCallback : DiffUtil.ItemCallback<ListItemUIModel>() {
    override fun areItemsTheSame(oldItem: ListItemUIModel, newItem: ListItemUIModel) =
        oldItem.fieldId == newItem.fieldId

    override fun areContentsTheSame(oldItem: ListItemUIModel, newItem: ListItemUIModel) =
        oldItem == newItem
}
