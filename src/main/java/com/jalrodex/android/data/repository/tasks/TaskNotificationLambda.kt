/*
 * Callback that maps a notification target into a task notification, named by the display value of
 * the view's "label" custom field. The result is appended to the owner's shared taskNotifications
 * list, and nothing is added when mapTaskNotification returns null.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.tasks.model.NotificationTargetApiModel
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.ViewFields

internal class TaskNotificationLambda(
    private val notificationApiModel: NotificationTargetApiModel,
    private val owner: TaskTemplateFetch
) : (ViewFields) -> Unit {

    /**
     * A Mergefield with attributeKey "label" must be present and must be a Field.Value. Otherwise
     * firstOrNull gives null and the cast to non-null Field.Value throws.
     */
    override fun invoke(fields: ViewFields) {
        // Take the notification target name from the custom "label" field
        val label: Field.Value = fields.customFields.firstOrNull {
            (it.meta as? FieldMeta.Mergefield)?.attributeKey == "label"
        } as Field.Value

        owner.repository.tasksMapper.mapTaskNotification(
            notification = notificationApiModel,
            fromExtern = label.displayValue
        )?.let(owner.taskNotifications::add)
    }
}
