package com.jalrodex.android.ui.dropdownlist

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel

/**
 * Rows are identified by id; any other change in the model redraws the row. Selection changes
 * notify through data binding and need no diff.
 */
internal class DropdownDiffCallback : DiffUtil.ItemCallback<DropdownListItemUIModel>() {
    override fun areItemsTheSame(oldItem: DropdownListItemUIModel, newItem: DropdownListItemUIModel) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: DropdownListItemUIModel, newItem: DropdownListItemUIModel) =
        oldItem == newItem
}
