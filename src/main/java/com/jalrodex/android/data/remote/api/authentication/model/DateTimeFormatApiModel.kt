/*
 * Holds the date and time format strings that Gson reads from JSON.
 */
package com.jalrodex.android.data.remote.api.authentication.model

import com.google.gson.annotations.SerializedName

class DateTimeFormatApiModel(
    @SerializedName(value = "time_format") val timeFormat: String,
    @SerializedName(value = "date_format") val dateFormat: String
)
