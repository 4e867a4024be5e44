/*
 * Lists the two action values a TaskNotification carries, EMAIL and SMS.
 */
package com.jalrodex.android.data.repository.tasks.models

enum class TaskNotificationAction {
    EMAIL,
    SMS
}
