/*
 * Describes a task template read from JSON: alias, subject, details, notification settings and
 * form id, all nullable.
 */
package com.jalrodex.android.data.remote.api.tasks.model

import com.google.gson.annotations.SerializedName

/**
 * dueDateDays is read from the due_date key as a String, while TaskMessageApiModel reads due_date
 * as a Long.
 */
data class TaskTemplateApiModel(
    val id: String?,
    val alias: String?,
    val subject: String?,
    @SerializedName("task_data")
    val details: String?,
    @SerializedName("due_date")
    val dueDateDays: String?,
    @SerializedName("task_notification")
    val taskNotifications: TaskNotificationsApiModel?,
    @SerializedName("task_form")
    val formId: String?,
)
