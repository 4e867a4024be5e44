/*
 * Header destinations the picker can select; TIME alone has no pager page.
 */
package com.jalrodex.android.ui.datetime

internal enum class DateTimePickerDestinations {
    DAY_MONTH, YEAR, TIME, TIMEZONE
}
