/*
 * Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview.model): a month page of
 * the calendar.
 */
package com.kizitonwose.calendarview.model;

import java.time.YearMonth;

public final class CalendarMonth {
    private final YearMonth yearMonth;

    public CalendarMonth(YearMonth yearMonth) {
        this.yearMonth = yearMonth;
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }
}
