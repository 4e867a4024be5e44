/*
 * Currency symbol placement: left or right, with or without country code.
 */
package com.jalrodex.android.data.prefs.model

enum class CurrencySymbolFormat {
    SymbolLeft,
    SymbolLeftCountryCode,
    SymbolRight,
    SymbolRightCountryCode
}
