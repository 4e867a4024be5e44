/*
 * Builds the TaskEditorUIModel that the details tab renders, from a TaskDetails, the editing flag
 * and the user's cancel, reschedule and reassign permissions. Field texts come from the task's
 * custom fields, found by id, and the toolbar menu resource is chosen from the closed and editing
 * state. Dates are formatted with a pattern picked from the user's date format in the datastore.
 * mapZonedDateTime turns a date into epoch seconds and formats it the same way, logging bad input
 * and returning empty text instead of throwing.
 */
package com.jalrodex.android.ui.tasks.taskeditor.detailstab

import androidx.annotation.ColorInt
import com.jalrodex.android.R
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.prefs.model.DateFormat
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.tasks.models.TaskDetails
import com.jalrodex.android.data.repository.tasks.models.TaskStatus
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.base.TaskTemplateUIMapper
import com.jalrodex.android.ui.tasks.createtask.create.model.TaskTemplateUIModel
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.model.TaskEditorUIModel
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.model.TaskMenu
import com.jalrodex.android.utils.formatServerDate
import com.jalrodex.android.utils.toUIModel
import java.time.ZonedDateTime

class TaskDetailsTabUIMapper(
    private val datastore: Datastore,
    private val permissionRepository: PermissionRepository
) : TaskTemplateUIMapper() {

    fun map(
        @ColorInt collectionColor: Int,
        task: TaskDetails,
        isEditing: Boolean
    ): TaskEditorUIModel {
        // Returns the first custom field whose meta id matches, or null when the task has none.
        fun getFieldById(fieldId: String): Field? = task.customFields.firstOrNull { it.meta.id == fieldId }

        fun getFieldValueOrNull(fieldId: String) = getFieldById(fieldId)?.displayValue

        val titleResId = if (isEditing) R.string.tasks_content_edit_task else R.string.tasks_content_view_task
        val hasTemplate = task is TaskDetails.WithTemplate
        val templateUIModel: TaskTemplateUIModel? = if (task is TaskDetails.WithTemplate) {
            // The external_label field's alias is passed to mapTemplate, or an empty string when
            // that field is missing.
            mapTemplate(task.template, getFieldById("external_label")?.meta?.alias ?: "")
        } else null

        // Any status other than OPEN counts as closed, and a closed task turns off every editable
        // flag below.
        val isTaskClosed = task.status != TaskStatus.OPEN
        val canCancelTask = permissionRepository.canCancelTasks()
        val canRescheduleTask = permissionRepository.canRescheduleTasks()
        val canReassignTask = permissionRepository.canReassignTasks()

        // Closed status wins the menu choice over isEditing. For example, editing an open task
        // without a template, with reschedule but not reassign permission, enables subject,
        // details and due date and leaves the assignee locked, yet still gets the caret, which
        // checks only editing and open; a template task keeps subject and details locked.
        return TaskEditorUIModel(
            collectionColor,
            TaskMenu(
                TextUIModel.Resource(titleResId),
                canCancelTask,
                if (isTaskClosed) R.menu.menu_task_details_closed
                else if (isEditing) R.menu.menu_task_details_editing
                else R.menu.menu_task_details_open
            ),
            getFieldById("external_label")?.meta?.alias.toUIModel(),
            getFieldById("external_label")?.displayValue.toUIModel(),
            isTaskClosed,
            getFieldValueOrNull("subject").toUIModel(),
            isEditing && !hasTemplate && !isTaskClosed,
            isTaskClosed,
            getFieldValueOrNull("date_due").toUIModel(),
            isTaskClosed,
            isEditing && !isTaskClosed && canRescheduleTask,
            getFieldValueOrNull("owner//fn").toUIModel(),
            isTaskClosed,
            if (isEditing && !isTaskClosed) R.drawable.ic_caret_sm_right else null,
            isEditing && !isTaskClosed && canReassignTask,
            getFieldValueOrNull("details").toUIModel(),
            isTaskClosed,
            isEditing && !hasTemplate && !isTaskClosed,
            templateUIModel,
            isEditing
        )
    }

    private fun mapDate(timestamp: String): TextUIModel {
        return try {
            formatServerDate(timestamp, getUserDatePattern()).toUIModel()
        } catch (exception: NumberFormatException) {
            // A NumberFormatException from formatting is logged as an ApiMappingException and the
            // field shows empty text.
            JalrodexApp.logThrowable(ApiMappingException("Invalid timestamp $timestamp for task"))
            TextUIModel.Empty
        }
    }

    // Map a Zoned date time object to UI time.
    fun mapZonedDateTime(value: ZonedDateTime): TextUIModel {
        // The epoch seconds are passed as a decimal string, the form mapDate hands to
        // formatServerDate.
        return mapDate(value.toEpochSecond().toString())
    }

    private fun getUserDatePattern(): String {
        // Europe uses day first, China year first, and every other value uses the month-first
        // pattern.
        return when (datastore.userDateFormat) {
            DateFormat.Europe -> "d/M/yyyy"
            // Any other format falls back to month first, e.g. M/d/yyyy.
            DateFormat.China -> "yyyy/M/d"
            else -> "M/d/yyyy"
        }
    }
}
