/*
 * Pairs a currency with its symbol and number format strings, read by Gson.
 */
package com.jalrodex.android.data.remote.api.authentication.model

import com.google.gson.annotations.SerializedName

/**
 * symbolFormat is read from the currency_format JSON key.
 */
class CurrencyFormatApiModel(
    @SerializedName(value = "currency") val currency: CurrencyApiModel,
    @SerializedName(value = "currency_format") val symbolFormat: String,
    @SerializedName(value = "number_format") val numberFormat: String
)
