/*
 * Draws each day cell of a calendar view, marks the one selected date and hides cells that belong
 * to neighbouring months. The binder owns the selected date. setSelectedDate replaces it and hands
 * the old and new dates to the callback, which must ask the view to rebind both cells so bind
 * redraws them with the new selection. A cell click goes through setSelectedDate with the default
 * animate of true, which the callback receives as fromUser.
 */
package com.jalrodex.android.ui.datetime.calendar

import android.view.View
import android.widget.TextView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.jalrodex.android.R
import com.jalrodex.android.utils.getSelectedColorStates
import com.selderen.dev.androidutils.ext.toggleInvisibility
import java.time.LocalDate

class CalendarDayBinder(
    private val colorInt: Int,
    initDate: LocalDate,
    private val onDateSelected: (previousDate: LocalDate, selectedDate: LocalDate, fromUser: Boolean) -> Unit
) : DayBinder<CalendarDayBinder.DayViewContainer> {
    /**
     * Replaced by initDate in init before any use, so the now() value is never read.
     */
    private var selectedDate: LocalDate = LocalDate.now()

    init {
        selectedDate = initDate
    }

    override fun create(view: View): DayViewContainer = DayViewContainer(view)

    override fun bind(container: DayViewContainer, day: CalendarDay) {
        val isSelectedDate = day.date == selectedDate
        val isThisMonth = day.owner == DayOwner.THIS_MONTH
        // Set on each bind so that the listener captures the date of the day currently bound to
        // this container.
        container.view.setOnClickListener { setSelectedDate(date = day.date) }
        container.onBind(
            day.date.dayOfMonth.toString(),
            isThisMonth,
            isSelectedDate
        )
    }

    inner class DayViewContainer(view: View) : ViewContainer(view) {
        fun onBind(day: String, isVisible: Boolean, isSelected: Boolean) {
            val dayText = view.findViewById<TextView>(R.id.calendarDayText)
            dayText.isSelected = isSelected
            dayText.text = day
            dayText.toggleInvisibility(isVisible)

            dayText.backgroundTintList = getSelectedColorStates(
                dayText.context,
                colorInt,
                android.R.color.transparent
            )
        }
    }

    /**
     * animate is passed on as fromUser. Clicks use true. Programmatic calls can pass false to mark
     * the change as not coming from the user. This method does not redraw anything itself;
     * redrawing is left to the callback.
     */
    fun setSelectedDate(date: LocalDate, animate: Boolean = true) {
        val oldDate = selectedDate
        selectedDate = date
        onDateSelected(oldDate, date, animate)
    }
}
