/*
 * Task counts for today, due and past due, kept as nullable strings from snake_case keys.
 */
package com.jalrodex.android.data.remote.api.today.model

import com.google.gson.annotations.SerializedName

class TodayTaskApiModel (
    @SerializedName("due_today") val dueToday: String?,
    @SerializedName("past_due") val pastDue: String?
)
