/*
 * Declares a list adapter for the shared date-time picker view model that diffs YearUIModel rows
 * with YearDiffCallback and inflates every row from a single year layout.
 */
package com.jalrodex.android.ui.datetime.year

import com.jalrodex.android.R
import com.jalrodex.android.ui.datetime.DateTimePickerViewModel
import com.jalrodex.android.ui.datetime.model.YearUIModel
import com.jalrodex.android.utils.DataBindingAdapterDiff

class YearAdapter(viewModel: DateTimePickerViewModel) :
    DataBindingAdapterDiff<YearUIModel, DateTimePickerViewModel>(YearDiffCallback(), viewModel) {

    override fun getItemViewType(position: Int): Int = R.layout.list_item_year
}
