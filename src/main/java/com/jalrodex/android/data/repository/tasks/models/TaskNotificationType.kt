/*
 * Enumerates the eight notificationType values a TaskNotification can carry, including UNKNOWN.
 */
package com.jalrodex.android.data.repository.tasks.models

enum class TaskNotificationType {
    BEFORE_DUE,
    AFTER_DUE,
    AFTER_ASSIGNED,
    DUE,
    ASSIGNED,
    COMPLETE,
    AFTER_COMPLETE,
    UNKNOWN
}
