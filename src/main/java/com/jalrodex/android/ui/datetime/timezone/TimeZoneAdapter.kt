/*
 * List adapter for time zone rows, diffed with TimeZoneDiffCallback and given the picker view
 * model.
 */
package com.jalrodex.android.ui.datetime.timezone

import com.jalrodex.android.R
import com.jalrodex.android.ui.datetime.DateTimePickerViewModel
import com.jalrodex.android.ui.datetime.model.TimeZoneUIModel
import com.jalrodex.android.utils.DataBindingAdapterDiff

internal class TimeZoneAdapter(
    viewModel: DateTimePickerViewModel
) : DataBindingAdapterDiff<TimeZoneUIModel, DateTimePickerViewModel>(TimeZoneDiffCallback(), viewModel) {
    /**
     * Every row shares one view type, the timezone item layout id.
     */
    override fun getItemViewType(position: Int): Int = R.layout.list_item_timezone
}
