package com.jalrodex.android.ui.datetime.timezone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.datetime.DateTimePickerViewModel
import com.jalrodex.android.ui.datetime.model.DateTimePickerUIModel
import com.jalrodex.android.utils.focusAndShowKeyboard
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.toggleInvisibility
import kotlinx.android.synthetic.main.fragment_timezone.*

internal class TimezoneFragment : BaseSharedViewModelFragment<DateTimePickerViewModel>(DateTimePickerViewModel::class) {

    // Created on first access, once viewModel can be read; the same instance is reused afterwards.
    private val adapter: TimeZoneAdapter by lazy {
        TimeZoneAdapter(viewModel)
    }

    companion object {
        /**
         * Builds the fragment with color stored under EXTRA_COLOR in its arguments.
         */
        fun createFragment(color: Int): TimezoneFragment {
            val args = bundleOf(EXTRA_COLOR to color)
            val fragment = TimezoneFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_timezone, container, false)
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // Each uiState emission goes to render, which fills the zone list.
        observe(viewModel.uiState, ::render)
    }

    override fun initViews() {
        zone_rv.adapter = adapter
        img_search.setOnClickListener {
            toggleSearch(true)
        }
        search_underline.setBackgroundColor(viewModel.requireCollectionConfig().color)
        close_btn.setOnClickListener {
            // Close works in two steps: with text present it clears the field, which also fires an
            // empty-query search; once the field is empty it hides the search bar.
            if (search_et.text.isNullOrEmpty()) {
                toggleSearch(false)
            } else {
                search_et.setText(null)
            }
        }
        search_et.addTextChangedListener(object : TextWatcher {
            // Runs after every edit, so each keystroke sends the whole current query to the view
            // model.
            override fun afterTextChanged(s: Editable?) {
                viewModel.onTimezoneSearch(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        })
    }

    // InitCalendar scrolls to the selected zone; DateSet reselects the zone matching the chosen
    // date-time.
    private fun render(uiModel: DateTimePickerUIModel) {
        when (uiModel) {
            is DateTimePickerUIModel.InitCalendar -> {
                adapter.submitList(uiModel.availableTimezones) {
                    // Scrolls inside the submit callback so the position exists in the new list.
                    zone_rv.scrollToPosition(uiModel.selectedTimezoneIndex)
                }
            }
            is DateTimePickerUIModel.DateSet -> {
                adapter.submitList(uiModel.availableTimezones) {
                    // Rebinds every row, including items the diff judged unchanged.
                    adapter.notifyDataSetChanged()
                    // Selects the first row whose ZoneId equals the date-time's zone; if none
                    // matches, updateSelectedTimeZone is not called.
                    adapter.currentList.find { it.zoneId == uiModel.dateTime.zone }?.let {
                        viewModel.updateSelectedTimeZone(it)
                    }
                }
            }
        }
    }

    private fun toggleSearch(show: Boolean) {
        // Only showing the bar moves focus to the search field; hiding leaves the typed text in
        // place.
        search_container.toggleInvisibility(show)
        if (show) {
            search_et.focusAndShowKeyboard()
        }
    }
}
