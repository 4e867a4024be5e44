/*
 * Turns authentication and user-info API models into app-side values. mapUserFormats parses two
 * JSON strings carried inside the user info with the injected Gson, substituting fixed defaults
 * when either is empty, then converts their string codes into enums through the private
 * when-mappers. Each mapper throws ApiMappingException on an unrecognised code, so one unknown
 * value fails the whole UserFormats. The only state kept is the Gson instance.
 */
package com.jalrodex.android.data.repository.user

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrodex.android.data.prefs.model.AuthParams
import com.jalrodex.android.data.prefs.model.CurrencyNumberFormat
import com.jalrodex.android.data.prefs.model.CurrencySymbolFormat
import com.jalrodex.android.data.prefs.model.DateFormat
import com.jalrodex.android.data.prefs.model.TimeFormat
import com.jalrodex.android.data.remote.api.authentication.model.AuthResponseApiModel
import com.jalrodex.android.data.remote.api.authentication.model.CurrencyFormatApiModel
import com.jalrodex.android.data.remote.api.authentication.model.DateTimeFormatApiModel
import com.jalrodex.android.data.remote.api.authentication.model.UserInfoApiModel
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.base.BaseMapper

class UserMapper(
    private val gson: Gson
) : BaseMapper() {

    /**
     * Copies appId and apiKey into AuthParams in that positional order, so swapping the
     * constructor parameters would silently swap the values.
     */
    fun mapAuthParams(authResponse: AuthResponseApiModel): AuthParams {
       return AuthParams(
           authResponse.appId,
           authResponse.apiKey
       )
    }

    /**
     * The emptiness check is applied to each string on its own, so a user with a custom currency
     * but an empty date string gets their currency plus the usa-date and 12-hour defaults.
     */
    fun mapUserFormats(userInfo: UserInfoApiModel): UserFormats {
        // Empty formats from the server fall back to USD and US date / 12-hour time defaults
        val currencyFormat: String =
            if (userInfo.currencyFormat.isNotEmpty()) userInfo.currencyFormat
            else "{\"currency\":{\"currency_code\":\"USD\",\"currency_descr\":\"U.S. Dollar (USD)\",\"currency_symbol\":\"$\",\"decimals\":\"2\"},\"currency_format\":\"symbol-left\",\"number_format\":\"comma-decimal\"}"
        val dateFormat: String =
            if (userInfo.dateFormat.isNotEmpty()) userInfo.dateFormat
            else "{\"time_format\":\"12-hour\",\"date_format\":\"usa-date\"}"

        // Malformed JSON surfaces as a Gson exception here, not as ApiMappingException, so callers
        // catching only the latter miss it.
        val currencyFormatApiModel: CurrencyFormatApiModel = gson.fromJson(currencyFormat, object : TypeToken<CurrencyFormatApiModel>() {}.type)
        val dateFormatApiModel: DateTimeFormatApiModel = gson.fromJson(dateFormat, object : TypeToken<DateTimeFormatApiModel>() {}.type)
        // decimals is passed straight through, and in the default JSON Gson reads the quoted "2"
        // as the Int 2.
        val currency: CurrencyFormat = CurrencyFormat(
            currencyFormatApiModel.currency.code,
            currencyFormatApiModel.currency.description,
            currencyFormatApiModel.currency.symbol,
            currencyFormatApiModel.currency.decimals,
            mapSymbolFormat(currencyFormatApiModel.symbolFormat),
            mapNumberFormat(currencyFormatApiModel.numberFormat)
        )
        // With the default JSON, "usa-date" maps to DateFormat.USA and "12-hour" maps to
        // TimeFormat._12_Hour.
        val date: DateFormat = mapDateFormat(dateFormatApiModel.dateFormat)
        val time: TimeFormat = mapTimeFormat(dateFormatApiModel.timeFormat)
        // Only the exact string "1" yields true, so "true", "01" or an empty string all give
        // false.
        val showTodayStats: Boolean = userInfo.showTodayStats == "1"
        return UserFormats(currency, date, time, showTodayStats)
    }

    /**
     * Matching is exact and case-sensitive, so "Symbol-Left" throws rather than mapping to
     * SymbolLeft.
     */
    private fun mapSymbolFormat(apiSymbolFormat: String): CurrencySymbolFormat {
        return when (apiSymbolFormat) {
            "symbol-left-country-code" -> CurrencySymbolFormat.SymbolLeftCountryCode
            "symbol-left" -> CurrencySymbolFormat.SymbolLeft
            "symbol-right" -> CurrencySymbolFormat.SymbolRight
            "symbol-right-country-code" -> CurrencySymbolFormat.SymbolRightCountryCode
            else -> throw ApiMappingException("Unrecognised currency symbol format: $apiSymbolFormat")
        }
    }

    /**
     * Only these two codes are accepted, and any other separator style throws.
     */
    private fun mapNumberFormat(apiNumberFormat: String): CurrencyNumberFormat {
        return when (apiNumberFormat) {
            "comma-decimal" -> CurrencyNumberFormat.CommaDecimal
            "decimal-comma" -> CurrencyNumberFormat.DecimalComma
            else -> throw ApiMappingException("Unrecognised currency number format: $apiNumberFormat")
        }
    }

    private fun mapDateFormat(apiDateFormat: String): DateFormat {
        return when (apiDateFormat) {
            "china-date" -> DateFormat.China
            "usa-date" -> DateFormat.USA
            "euro-date" -> DateFormat.Europe
            else -> throw ApiMappingException("Unrecognised user date format: $apiDateFormat")
        }
    }

    private fun mapTimeFormat(apiTimeFormat: String): TimeFormat {
        return when (apiTimeFormat) {
            "24-hour" -> TimeFormat._24_Hour
            "12-hour" -> TimeFormat._12_Hour
            else -> throw ApiMappingException("Unrecognised user time format: $apiTimeFormat")
        }
    }

}
