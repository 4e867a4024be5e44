/*
 * Gson target for the today's statistics payload, binding snake_case keys to fields through
 * SerializedName. Four figures share TodayStatApiModel, while tasks uses the due-today and
 * past-due counts shape.
 */
package com.jalrodex.android.data.remote.api.today.model

import com.google.gson.annotations.SerializedName

class TodayStatsApiModel (
    @SerializedName("new_contacts") val newContacts: TodayStatApiModel?,
    @SerializedName("active_contacts") val activeContacts: TodayStatApiModel?,
    @SerializedName("new_customers") val newCustomers: TodayStatApiModel?,
    @SerializedName("sales") val sales: TodayStatApiModel?,
    @SerializedName("tasks") val tasks: TodayTaskApiModel?,
)
