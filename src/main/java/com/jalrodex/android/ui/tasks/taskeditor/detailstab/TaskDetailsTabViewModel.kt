/*
 * Shows one task in a collection's task editor and lets the user edit it. `init` first sets up the
 * collection meta, then loads the task on the IO dispatcher and publishes it as a read-only
 * `TaskEditorUIModel`. The edit callbacks record changed fields in `changeMap` as strings. Save
 * sends that map to `tasksRepository.updateTask`. Navigation, pickers and dialogs reach the view
 * as one-off `SingleEvent`s on `uiUpdates`, while `uiModel` holds the persistent screen state.
 * Methods that read `task` or `taskId` need `init` to have loaded the task, because both are
 * `lateinit`.
 */
package com.jalrodex.android.ui.tasks.taskeditor.detailstab

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.data.repository.tasks.models.TaskDetails
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.DialogActionUIModel
import com.jalrodex.android.ui.base.model.MessageDialogUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.taskeditor.TaskAction
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.model.TaskDetailsTabUIUpdates
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.model.TaskEditorUIModel
import com.jalrodex.android.utils.toUIModel
import java.time.ZonedDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskDetailsTabViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val tasksRepository: TasksRepositoryContract,
    private val uiMapper: TaskDetailsTabUIMapper
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Set only when `initializeCollectionMeta` succeeds. `onCancelClicked`, `onReopenClicked` and
     * `onSaveClicked` read it, so they throw if that step failed.
     */
    private lateinit var taskId: String

    private val _uiUpdates = MutableLiveData<SingleEvent<TaskDetailsTabUIUpdates>>()
    val uiUpdates: LiveData<SingleEvent<TaskDetailsTabUIUpdates>> = _uiUpdates

    /**
     * Assigned only when `getTaskDetails` returns details, and read by the back, edit and assign
     * handlers.
     */
    private lateinit var task: TaskDetails

    private val _uiModel = MutableLiveData<TaskEditorUIModel>()
    val uiModel: LiveData<TaskEditorUIModel> = _uiModel

    /**
     * Pending edits keyed by field name: "owner", "date_due", "details" and "subject". A non-empty
     * map is what makes back ask before discarding and what makes save send a request.
     */
    private val changeMap = mutableMapOf<String, String>()

    fun init(context: Context, collectionId: String, taskId: String): Job = viewModelScope.launch {
        // When meta setup reports failure, nothing is loaded and `taskId` stays unset.
        if (initializeCollectionMeta(context, collectionId)) {
            this@TaskDetailsTabViewModel.taskId = taskId
            loadTask(taskId)
        }
    }

    private suspend fun loadTask(taskId: String) {
        // The repository result is destructured into a value and an error, and each part is
        // handled on its own if present.
        val (taskDetails, error) = withContext(appDispatchers.io) {
            tasksRepository.getTaskDetails(taskId)
        }

        taskDetails?.let {
            task = it
            _uiModel.value = uiMapper.map(requireCollectionConfig().color, it, isEditing = false)
        }
        error?.let { threadError ->
            handleError(threadError) {
                // After `handleError` runs its callback for a failed load, the screen closes with
                // no action.
                _uiUpdates.postValue(TaskDetailsTabUIUpdates.CloseScreen.WithoutAction.oneOff())
            }
        }
    }

    fun onAssigneeChanged(assignee: Assignee) {
        changeMap["owner"] = assignee.id
        _uiUpdates.value =
            TaskDetailsTabUIUpdates.UpdateAssignee(assignee.name.toUIModel()).oneOff()
    }

    fun onDateChanged(time: ZonedDateTime?) {
        // A cleared date is stored as the text "null"
        changeMap["date_due"] = time?.toEpochSecond().toString()
        // A cleared date is shown as empty text; a real date is sent as epoch seconds, e.g.
        // 1970-01-01T00:01:00Z becomes "60".
        val uiTime = time?.let { uiMapper.mapZonedDateTime(it) } ?: TextUIModel.Empty
        _uiUpdates.value = TaskDetailsTabUIUpdates.UpdateDate(uiTime).oneOff()
    }

    fun onDetailsChanged(details: String) {
        changeMap["details"] = details
    }

    fun onSubjectChanged(subject: String) {
        changeMap["subject"] = subject
    }

    fun onAssignClicked() {
        // Uses the alias of the custom field whose meta id is "external_label", or an empty string
        // when the task has no such field.
        val alias =
            task.customFields.firstOrNull { field -> field.meta.id == "external_label" }?.meta?.alias
                ?: ""
        _uiUpdates.value = TaskDetailsTabUIUpdates.ShowAssignScreen(alias).oneOff()
    }

    /**
     * Returns true when it consumes the back press. With no model yet, or outside edit mode, it
     * returns false so the default back handling runs. While editing with no changes it drops back
     * to view mode; with changes it asks first.
     */
    fun onBackPressed(): Boolean {
        val model = uiModel.value ?: return false
        if (!model.isEditing) return false

        if (changeMap.isEmpty()) {
            _uiModel.value = uiMapper.map(
                requireCollectionConfig().color, task, isEditing = false
            )
        } else {
            showDiscardConfirmationDialog()
        }

        return true
    }

    /**
     * Only "continue" has an action, which closes the screen without saving; "cancel" just
     * dismisses the dialog.
     */
    private fun showDiscardConfirmationDialog() {
        val dialogModel = MessageDialogUIModel(
            title = TextUIModel.Resource(R.string.common_dialog_unsaved_title),
            message = TextUIModel.Resource(R.string.common_dialog_unsaved_message),
            positiveAction = DialogActionUIModel(
                text = TextUIModel.Resource(R.string.common_dialog_btn_continue),
                action = {
                    _uiUpdates.value =
                        TaskDetailsTabUIUpdates.CloseScreen.WithoutAction.oneOff()
                }
            ),
            negativeAction = DialogActionUIModel(
                TextUIModel.Resource(R.string.common_dialog_btn_cancel)
            ),
            colorRes = requireCollectionConfig().colorRes
        )

        showMessageDialog(dialogModel)
    }

    /**
     * Closes the screen and hands a cancel action for this task to whoever handles the close.
     */
    fun onCancelClicked() {
        _uiUpdates.value = TaskDetailsTabUIUpdates.CloseScreen.WithAction(
            TaskAction(TaskAction.CANCEL_TASKS, taskId)
        ).oneOff()
    }

    fun onDateClicked() {
        _uiUpdates.value = TaskDetailsTabUIUpdates.ShowDatePicker.oneOff()
    }

    /**
     * Closes the screen and hands a reopen action for this task to whoever handles the close.
     */
    fun onReopenClicked() {
        _uiUpdates.value = TaskDetailsTabUIUpdates.CloseScreen.WithAction(
            TaskAction(TaskAction.REOPEN_TASKS, taskId)
        ).oneOff()
    }

    fun onSaveClicked() {
        // With nothing changed, the screen closes without calling the repository.
        if (changeMap.isEmpty()) {
            _uiUpdates.value = TaskDetailsTabUIUpdates.CloseScreen.WithoutAction.oneOff()
            return
        }

        viewModelScope.launch {
            val (result, error) = withContext(appDispatchers.io) {
                tasksRepository.updateTask(taskId, changeMap)
            }

            // A successful update closes the screen with a refresh action so the receiver reloads
            // this task.
            val action = TaskAction(TaskAction.REFRESH_TASKS, taskId)
            result?.let {
                _uiUpdates.value =
                    TaskDetailsTabUIUpdates.CloseScreen.WithAction(action).oneOff()
            }

            // On failure the screen stays open and `changeMap` keeps the edits, so save can be
            // pressed again.
            error?.let { serverError ->
                handleError(serverError)
            }
        }
    }

    /**
     * Rebuilds the model from the loaded task in edit mode; edits live in `changeMap`, not in
     * `task`.
     */
    fun onEditClicked() {
        _uiModel.value = uiMapper.map(requireCollectionConfig().color, task, isEditing = true)
    }
}
