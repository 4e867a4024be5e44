/*
 * Stand-in for kizitonwose CalendarView 1.x (com.kizitonwose.calendarview.ui): makes a container
 * for each day cell view once, then binds a day to it each time the cell shows one.
 */
package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarDay;

public interface DayBinder<T extends ViewContainer> {
    T create(View view);

    void bind(T container, CalendarDay day);
}
