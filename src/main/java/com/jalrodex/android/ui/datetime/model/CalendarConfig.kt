package com.jalrodex.android.ui.datetime.model

import java.time.YearMonth

/**
 * The range of months the calendar can scroll through, both ends included.
 */
class CalendarConfig(
    val startMonth: YearMonth,
    val endMonth: YearMonth
)
