/*
 * Shows a month calendar inside a date-time picker whose shared view model drives it in both
 * directions. From the model, a uiState of InitCalendar builds the binder and sets up the view. A
 * DateSet state scrolls to the date and selects it without reporting it back. One-shot
 * calendarUIUpdates events either smooth-scroll to a month or set the month label. Toward the
 * model, the arrow buttons send the first visible month, the scroll listener reports month
 * changes, and day clicks pass through the binder to onDateSelected. onDateSelected redraws the
 * old and new cells and forwards only user clicks. The colour must arrive through createFragment's
 * arguments.
 */
package com.jalrodex.android.ui.datetime.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.utils.getYearMonth
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.datetime.DateTimePickerViewModel
import com.jalrodex.android.ui.datetime.calendar.model.CalendarFragmentUIUpdates
import com.jalrodex.android.ui.datetime.model.DateTimePickerUIModel
import com.jalrodex.android.utils.observe
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

private const val EXTRA_COLOR = "Jalrodex:EXTRA_COLOR"

class CalendarFragment : BaseSharedViewModelFragment<DateTimePickerViewModel>(
    DateTimePickerViewModel::class
) {
    /**
     * Assigned only in initCalendar, so render must receive InitCalendar before any DateSet;
     * reading it earlier throws.
     */
    private lateinit var calendarBinder: CalendarDayBinder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_calendar, container, false)

    /**
     * A null update, or an event whose content comes back null, is ignored.
     */
    private fun handle(update: SingleEvent<CalendarFragmentUIUpdates>?) {
        update?.contentIfNotHandled?.let { content ->
            when (content) {
                is CalendarFragmentUIUpdates.ScrollMonth -> {
                    requireView().findViewById<CalendarView>(R.id.calendar_view)
                        .smoothScrollToMonth(content.target)
                }
                is CalendarFragmentUIUpdates.MonthSet -> {
                    requireView().findViewById<TextView>(R.id.month_name).text =
                        content.month.resolve(requireContext())
                }
            }
        }
    }

    private fun initCalendar(
        startMonth: YearMonth,
        endMonth: YearMonth,
        initDate: LocalDate
    ) {
        // containsKey is checked because getInt returns 0 for a missing key, which could not be
        // told apart from a real colour value.
        val bundle = requireArguments()
        // The color is required; its absence is a programming error
        val colorInt = (if (bundle.containsKey(EXTRA_COLOR)) bundle.getInt(EXTRA_COLOR) else null)
            ?: throw NullPointerException("$EXTRA_COLOR missing from Fragment arguments")
        // Passing this::onDateSelected routes every selection change from the binder back to this
        // fragment.
        calendarBinder = CalendarDayBinder(colorInt, initDate, this::onDateSelected)
        requireView().findViewById<CalendarView>(R.id.calendar_view).apply {
            dayBinder = calendarBinder
            // Reports each month the calendar scrolls to, so the view model can track the visible
            // month.
            monthScrollListener = { viewModel.onMonthScrolled(it) }

            // setup defines the month range and a Sunday week start; it runs before scrollToMonth
            // so the target month exists.
            setup(startMonth, endMonth, DayOfWeek.SUNDAY)
            scrollToMonth(initDate.getYearMonth())
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.calendarUIUpdates, ::handle)
        observe(viewModel.uiState, ::render)
    }

    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.btn_previous_month)
            .setOnClickListener { scrollMonth(forward = false) }
        requireView().findViewById<ImageView>(R.id.btn_next_month)
            .setOnClickListener { scrollMonth(forward = true) }
    }

    /**
     * Both dates are rebound so the cell that loses the selection and the one that gains it
     * redraw; moving from the 3rd to the 10th refreshes those two cells only.
     */
    private fun onDateSelected(previousDate: LocalDate, selectedDate: LocalDate, fromUser: Boolean) {
        requireView().findViewById<CalendarView>(R.id.calendar_view)
            .notifyDateChanged(previousDate)
        requireView().findViewById<CalendarView>(R.id.calendar_view)
            .notifyDateChanged(selectedDate)

        // DateSet selections arrive with fromUser false, so a date the view model already set is
        // not sent back to it.
        if (fromUser) {
            viewModel.onDateClicked(selectedDate)
        }
    }

    private fun render(state: DateTimePickerUIModel) {
        if (state is DateTimePickerUIModel.InitCalendar) {
            with(state.config) {
                initCalendar(startMonth, endMonth, state.initDate)
            }
        } else if (state is DateTimePickerUIModel.DateSet) {
            requireView().findViewById<CalendarView>(R.id.calendar_view).apply {
                // Scrolls first so the month holding the new date is shown when its cell is
                // reselected.
                scrollToMonth(state.dateTime.toLocalDate().getYearMonth())
                calendarBinder.setSelectedDate(state.dateTime.toLocalDate(), animate = false)
            }
        }
    }

    /**
     * Steps relative to the first visible month; if none is visible the click does nothing.
     */
    private fun scrollMonth(forward: Boolean) {
        val month = requireView().findViewById<CalendarView>(R.id.calendar_view)
            .findFirstVisibleMonth()
        month?.let {
            if (forward) {
                viewModel.onNextMonthClicked(it)
            } else {
                viewModel.onPreviousMonthClicked(it)
            }
        }
    }

    companion object {
        /**
         * Supplying the colour here is required, since initCalendar throws when EXTRA_COLOR is
         * absent.
         */
        fun createFragment(colorInt: Int): CalendarFragment = CalendarFragment().apply {
            arguments = bundleOf(EXTRA_COLOR to colorInt)
        }
    }
}
