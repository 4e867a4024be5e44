package com.jalrodex.android.ui.datetime.year

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.datetime.model.YearUIModel

/**
 * Every YearUIModel has the id "", so rows are told apart by their numeric year.
 */
internal class YearDiffCallback : DiffUtil.ItemCallback<YearUIModel>() {
    override fun areItemsTheSame(oldItem: YearUIModel, newItem: YearUIModel) =
        oldItem.value == newItem.value

    override fun areContentsTheSame(oldItem: YearUIModel, newItem: YearUIModel) =
        oldItem.year == newItem.year && oldItem.isSelected == newItem.isSelected
}
