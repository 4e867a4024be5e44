/*
 * Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview.utils): the month of a
 * date. The library has it as the extension property `yearMonth`; the app imports and calls it by
 * its JVM name, `date.getYearMonth()`, so here it is a function of that name.
 */
package com.kizitonwose.calendarview.utils

import java.time.LocalDate
import java.time.YearMonth

fun LocalDate.getYearMonth(): YearMonth = YearMonth.from(this)
