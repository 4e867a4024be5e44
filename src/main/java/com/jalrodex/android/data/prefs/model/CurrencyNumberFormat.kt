/*
 * Two choices for how currency amounts separate digits and decimals.
 */
package com.jalrodex.android.data.prefs.model

enum class CurrencyNumberFormat {
    DecimalComma,
    CommaDecimal
}
