/*
 * Gson model of notification settings, with every field a nullable string and notifOption sent as
 * notif_option.
 */
package com.jalrodex.android.data.remote.api.tasks.model

import com.google.gson.annotations.SerializedName

data class NotificationTargetApiModel(
    val from: String?,
    val days: String?,
    @SerializedName("notif_option") val notifOption: String?,
    val how: String?,
    val email: String?
)
