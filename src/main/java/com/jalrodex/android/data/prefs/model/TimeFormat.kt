/*
 * A 12-hour or 24-hour clock choice; the leading underscores let the names start with digits.
 */
package com.jalrodex.android.data.prefs.model

enum class TimeFormat {
    _12_Hour,
    _24_Hour
}
