/*
 * Holds the argument key under which YearPickerFragment.createFragment stores the picker color.
 */
package com.jalrodex.android.ui.datetime.year

internal const val EXTRA_COLOR = "Jalrodex:COLOR"
