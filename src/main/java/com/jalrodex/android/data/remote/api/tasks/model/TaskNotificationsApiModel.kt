/*
 * Wraps the nullable list of notification targets kept under the task_notification_target JSON
 * key.
 */
package com.jalrodex.android.data.remote.api.tasks.model

import com.google.gson.annotations.SerializedName

data class TaskNotificationsApiModel(
    @SerializedName("task_notification_target")
    val notifications: List<NotificationTargetApiModel>?,
)
