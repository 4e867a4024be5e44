/*
 * Describes a currency as Gson reads it from the currency_* and decimals JSON keys.
 */
package com.jalrodex.android.data.remote.api.authentication.model

import com.google.gson.annotations.SerializedName

/**
 * decimals is an integer count, kept apart from the text fields.
 */
class CurrencyApiModel(
    @SerializedName(value = "currency_code") val code: String,
    @SerializedName(value = "currency_descr") val description: String,
    @SerializedName(value = "currency_symbol") val symbol: String,
    @SerializedName(value = "decimals") val decimals: Int
)
