package com.jalrodex.android.ui.datetime.timezone

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.datetime.model.TimeZoneUIModel

/**
 * Every TimeZoneUIModel has the id "", so rows are told apart by their zone.
 */
internal class TimeZoneDiffCallback : DiffUtil.ItemCallback<TimeZoneUIModel>() {
    override fun areItemsTheSame(oldItem: TimeZoneUIModel, newItem: TimeZoneUIModel) =
        oldItem.zoneId == newItem.zoneId

    override fun areContentsTheSame(oldItem: TimeZoneUIModel, newItem: TimeZoneUIModel) =
        oldItem.name == newItem.name && oldItem.isSelected == newItem.isSelected
}
