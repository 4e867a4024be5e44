/*
 * Shows a scrollable list of years backed by the date-time picker view model it shares with other
 * fragments. The layout is inflated first, initViews attaches a lazily built YearAdapter, and
 * initSubscriptions observes uiState. An InitCalendar state submits the year range and then
 * scrolls to the selected index. A DateSet state finds the year matching the new date in the
 * current list and reports it back to the view model as the selected year, so the list and the
 * chosen date stay in step.
 */
package com.jalrodex.android.ui.datetime.year

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.datetime.DateTimePickerViewModel
import com.jalrodex.android.ui.datetime.model.DateTimePickerUIModel
import com.jalrodex.android.utils.observe

class YearPickerFragment :
    BaseSharedViewModelFragment<DateTimePickerViewModel>(DateTimePickerViewModel::class) {

    companion object {

        /**
         * The color travels in the fragment arguments under EXTRA_COLOR, so it is restored when
         * the system recreates the fragment.
         */
        fun createFragment(@ColorInt color: Int): YearPickerFragment = YearPickerFragment().apply {
            arguments = bundleOf(EXTRA_COLOR to color)
        }
    }

    private val adapter: YearAdapter by lazy { YearAdapter(viewModel) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_year_picker, container, false)

    override fun initSubscriptions() {
        super.initSubscriptions()

        observe(viewModel.uiState, ::render)
    }

    override fun initViews() {
        view!!.findViewById<RecyclerView>(R.id.year_rv).adapter = adapter
    }

    private fun render(state: DateTimePickerUIModel) {
        when (state) {
            is DateTimePickerUIModel.InitCalendar -> {
                // The scroll runs in the commit callback, after the diff has been applied, so the
                // target position already exists in the RecyclerView.
                adapter.submitList(state.yearRange) {
                    view!!.findViewById<RecyclerView>(R.id.year_rv)
                        .scrollToPosition(state.selectedYearIndex)
                }
            }

            is DateTimePickerUIModel.DateSet -> {
                // If no listed year matches, for example a date outside the submitted range,
                // nothing is reported.
                adapter.currentList.firstOrNull { it.value == state.dateTime.year }
                    ?.let(viewModel::updateSelectedYear)
            }

            else -> {
            }
        }
    }
}
