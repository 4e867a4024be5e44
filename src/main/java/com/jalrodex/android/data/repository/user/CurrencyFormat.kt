/*
 * Carries one currency's code, description, symbol and decimal count, plus the symbol and number
 * format enums that UserMapper resolves.
 */
package com.jalrodex.android.data.repository.user

import com.jalrodex.android.data.prefs.model.CurrencyNumberFormat
import com.jalrodex.android.data.prefs.model.CurrencySymbolFormat

class CurrencyFormat(
    val code: String,
    val description: String,
    val symbol: String,
    val decimals: Int,
    val symbolFormat: CurrencySymbolFormat,
    val numberFormat: CurrencyNumberFormat
)
