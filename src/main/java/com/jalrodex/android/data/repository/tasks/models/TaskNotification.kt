/*
 * Describes a notification by its action, type and noDays. The sealed hierarchy has exactly two
 * variants: one adds an email address and the other adds a recipient string.
 */
package com.jalrodex.android.data.repository.tasks.models

sealed class TaskNotification(
    val action: TaskNotificationAction,
    val notificationType: TaskNotificationType,
    val noDays: Int,
) {

    class SpecificEmail(
        action: TaskNotificationAction,
        notificationType: TaskNotificationType,
        noDays: Int,
        val emailAddress: String
    ) : TaskNotification(action, notificationType, noDays)

    class Owner(
        action: TaskNotificationAction,
        notificationType: TaskNotificationType,
        noDays: Int,
        val recipient: String
    ) : TaskNotification(action, notificationType, noDays)
}
