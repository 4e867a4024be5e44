/*
 * Three named date layouts that a preference value can select.
 */
package com.jalrodex.android.data.prefs.model

enum class DateFormat {
    USA,
    Europe,
    China
}
