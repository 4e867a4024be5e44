/*
 * Describes the signed-in user as Gson reads it from snake_case JSON keys, with a nested details
 * object and permissions.
 */
package com.jalrodex.android.data.remote.api.authentication.model

import com.google.gson.annotations.SerializedName

/**
 * Only accountId, objectSortOrder and showTodayStats are nullable; currencyFormat and dateFormat
 * arrive as plain strings.
 */
class UserInfoApiModel(
    @SerializedName("account_id") val accountId: String?,
    @SerializedName("user_id") val userId: String,
    @SerializedName("user_details") val userDetails: UserDetailsApiModel,
    @SerializedName("perms") val permissions: Map<String, String>,
    @SerializedName("object_sort_order") val objectSortOrder: List<Any>?,
    @SerializedName("currency_format") val currencyFormat: String,
    @SerializedName("date_format") val dateFormat: String,
    @SerializedName("show_today_stats") val showTodayStats: String?
)
