/*
 * Describes one-shot calendar screen events: scrolling to a given year-month, or showing a new
 * month title.
 */
package com.jalrodex.android.ui.datetime.calendar.model

import com.jalrodex.android.ui.base.model.TextUIModel
import java.time.YearMonth

internal sealed class CalendarFragmentUIUpdates {
    internal class ScrollMonth(val target: YearMonth) : CalendarFragmentUIUpdates()
    internal class MonthSet(val month: TextUIModel) : CalendarFragmentUIUpdates()
}
