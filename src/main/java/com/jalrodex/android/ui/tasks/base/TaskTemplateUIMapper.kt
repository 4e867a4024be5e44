/*
 * Builds the flat list of rows that the task-creation screen shows for a task template. Each
 * non-empty section adds a header followed by its rows, always in the order notifications,
 * outcomes, then form. Every notification goes through four small helpers that pick its icon,
 * recipient label, action hint and timing text independently. Most text is emitted as string
 * resources with format arguments, so wording and localization are resolved when the model is
 * rendered. No state is kept between calls.
 */
package com.jalrodex.android.ui.tasks.base

import androidx.annotation.DrawableRes
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.tasks.models.TaskForm
import com.jalrodex.android.data.repository.tasks.models.TaskNotification
import com.jalrodex.android.data.repository.tasks.models.TaskNotificationAction
import com.jalrodex.android.data.repository.tasks.models.TaskNotificationType
import com.jalrodex.android.data.repository.tasks.models.TaskTemplate
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.createtask.create.model.TaskTemplateUIModel
import com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel
import com.jalrodex.android.utils.toUIModel

abstract class TaskTemplateUIMapper {

    /**
     * An empty notifications or outcomes list adds neither a header nor rows for that section. For
     * example, a template with two notifications, no outcomes and no form yields three rows: one
     * header and two notification rows.
     */
    fun mapTemplate(taskTemplate: TaskTemplate, collectionName: String): TaskTemplateUIModel {
        val models = mutableListOf<TemplateUIModel>()
        if (taskTemplate.notifications.isNotEmpty()) {
            models.add(TemplateUIModel.Header(TextUIModel.Resource(R.string.tasks_create_content_notifications)))
            models.addAll(taskTemplate.notifications.map { mapNotification(it, collectionName) })
        }
        if (taskTemplate.outcomes.isNotEmpty()) {
            models.add(TemplateUIModel.Header(TextUIModel.Resource(R.string.tasks_create_content_outcomes)))
            // The index is shifted by one so outcome hints count from 1, so the first outcome is
            // labelled with 1.
            models.addAll(taskTemplate.outcomes.mapIndexed { index, outcome ->
                TemplateUIModel.Field(TextUIModel.Resource(R.string.tasks_create_content_outcome_hint, index + 1), outcome.toUIModel())
            })
        }
        // Only the WithForm subtype carries a form, so the form section appears only for it. Its
        // header has a second, optional label alongside the title.
        if (taskTemplate is TaskTemplate.WithForm) {
            models.add(
                TemplateUIModel.Header(
                    TextUIModel.Resource(R.string.tasks_create_content_forms),
                    TextUIModel.Resource(R.string.tasks_create_content_optional)
                )
            )
            models.add(mapForm(taskTemplate.form))
        }
        return TaskTemplateUIModel.Template(taskTemplate.name.toUIModel(), models)
    }

    private fun mapForm(form: TaskForm): TemplateUIModel.Field {
        return TemplateUIModel.Field(
            TextUIModel.Resource(R.string.tasks_create_content_forms_hint),
            form.formName.toUIModel()
        )
    }

    /**
     * The collection name is passed through only for the recipient label.
     */
    private fun mapNotification(item: TaskNotification, collectionName: String): TemplateUIModel.Notification =
        TemplateUIModel.Notification(
            actionIcon = mapNotificationIcon(item.action),
            recipient = mapRecipient(item, collectionName),
            actionHint = mapNotificationHint(item.action),
            actionText = mapNotificationText(item.noDays, item.notificationType)
        )

    private fun mapRecipient(item: TaskNotification, collectionName: String): TextUIModel =
        when (item) {
            is TaskNotification.SpecificEmail -> TextUIModel.Text(item.emailAddress)
            is TaskNotification.Owner -> {
                // Known recipient codes become localized labels. The two contact-owner variants
                // include the collection name, while the task-owner variants take no argument. Any
                // unrecognized code is shown as its raw string.
                when (item.recipient) {
                    "contact_owner_manager" -> TextUIModel.Resource(R.string.tasks_create_content_object_owner_manager, collectionName)
                    "contact_owner" -> TextUIModel.Resource(R.string.tasks_create_content_object_owner, collectionName)
                    "task_owner" -> TextUIModel.Resource(R.string.tasks_create_content_task_owner)
                    "task_owner_manager" -> TextUIModel.Resource(R.string.tasks_create_content_task_owner_manager)
                    else -> TextUIModel.Text(item.recipient)
                }
            }
        }

    @DrawableRes
    private fun mapNotificationIcon(action: TaskNotificationAction): Int =
        when (action) {
            TaskNotificationAction.EMAIL -> R.drawable.ic_email
            TaskNotificationAction.SMS -> R.drawable.ic_sms
        }

    private fun mapNotificationHint(action: TaskNotificationAction): TextUIModel =
        when (action) {
            TaskNotificationAction.EMAIL -> TextUIModel.Resource(R.string.tasks_create_content_send_email)
            TaskNotificationAction.SMS -> TextUIModel.Resource(R.string.tasks_create_content_send_sms)
        }

    private fun mapNotificationText(days: Int, type: TaskNotificationType): TextUIModel =
        when (type) {
            TaskNotificationType.ASSIGNED -> TextUIModel.Resource(R.string.tasks_create_content_when_assigned)
            TaskNotificationType.AFTER_ASSIGNED -> TextUIModel.Resource(R.string.tasks_create_content_after_assigned, days)
            TaskNotificationType.BEFORE_DUE -> TextUIModel.Resource(R.string.tasks_create_content_before_due, days)
            TaskNotificationType.DUE -> TextUIModel.Resource(R.string.tasks_create_content_when_due)
            TaskNotificationType.AFTER_DUE -> TextUIModel.Resource(R.string.tasks_create_content_after_due, days)
            TaskNotificationType.COMPLETE -> TextUIModel.Resource(R.string.tasks_create_content_when_complete)
            TaskNotificationType.AFTER_COMPLETE -> TextUIModel.Resource(R.string.tasks_create_content_after_complete, days)
            // UNKNOWN maps to empty text, so the row still renders without a timing description.
            TaskNotificationType.UNKNOWN -> TextUIModel.Empty
        }

}
