/*
 * Builds the yes/no confirmation dialogs and the result snackbars for bulk task actions, and
 * schedules each action as a one-time WorkManager job run by DeferredWorker. The confirm methods
 * only hand a dialog model to displayDialog, and its yes button calls onConfirm. The enqueue
 * methods do the scheduling and return a snackbar model. Every job carries its action string under
 * Jalrodex:WORK_ID and the task ids under Jalrodex:IDS, plus any action-specific extras. Complete
 * and cancel jobs wait five seconds, so an undo action can cancel them by request UUID; reopen,
 * reschedule and reassign run with no delay and offer no undo.
 */
package com.jalrodex.android.ui.base

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.DialogActionUIModel
import com.jalrodex.android.ui.base.model.MessageDialogUIModel
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskCompletion
import com.jalrodex.android.worker.DeferredWorker
import java.time.ZonedDateTime
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Helper class that builds the task confirmation dialogs and enqueues the deferred task updates.
 */
class TasksHelper<T : BaseSelectableObject>(
    private val colorRes: Int,
    private val workManager: WorkManager
) {

    /**
     * The dialog model goes to displayDialog, which decides how to render it. The yes action
     * forwards to onConfirm, while the no action carries no callback, so declining changes nothing
     * here.
     */
    fun confirmCompleteTasks(
        tasks: List<T>,
        dialogMessageText: TextUIModel? = null,
        displayDialog: (dialog: MessageDialogUIModel) -> Unit,
        onConfirm: () -> Unit
    ) {
        // A non-null dialogMessageText overrides the count-based text. Otherwise one task picks
        // the singular string, and any other size, including zero, picks the plural string
        // formatted with the count: 3 tasks gives the plural resource with argument 3.
        val messageText = dialogMessageText ?: if (tasks.size == 1) {
            TextUIModel.Resource(R.string.tasks_dialog_complete_tasks_msg_single)
        } else {
            TextUIModel.Resource(R.string.tasks_dialog_complete_tasks_msg, tasks.size)
        }
        displayDialog.invoke(
            MessageDialogUIModel(
                title = TextUIModel.Resource(R.string.tasks_dialog_complete_tasks_title),
                message = messageText,
                positiveAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_yes),
                    action = onConfirm::invoke
                ),
                negativeAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_no)
                ),
                colorRes = colorRes
            )
        )
    }

    /**
     * Same dialog shape and singular/plural rule as confirmCompleteTasks, with cancel strings and
     * no message override.
     */
    fun confirmCancelTasks(
        tasks: List<T>,
        displayDialog: (dialog: MessageDialogUIModel) -> Unit,
        onConfirm: () -> Unit
    ) {
        val messageText = if (tasks.size == 1) {
            TextUIModel.Resource(R.string.tasks_dialog_cancel_tasks_msg_single)
        } else {
            TextUIModel.Resource(R.string.tasks_dialog_cancel_tasks_msg, tasks.size)
        }
        displayDialog.invoke(
            MessageDialogUIModel(
                title = TextUIModel.Resource(R.string.tasks_dialog_cancel_tasks_title),
                message = messageText,
                positiveAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_yes),
                    action = { onConfirm() }
                ),
                negativeAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_no)
                ),
                colorRes = colorRes
            )
        )
    }

    fun confirmReopenTasks(
        tasks: List<T>,
        displayDialog: (dialog: MessageDialogUIModel) -> Unit,
        onConfirm: () -> Unit
    ) {
        val messageText = if (tasks.size == 1) {
            TextUIModel.Resource(R.string.tasks_dialog_reopen_tasks_msg_single)
        } else {
            TextUIModel.Resource(R.string.tasks_dialog_reopen_tasks_msg, tasks.size)
        }
        displayDialog.invoke(
            MessageDialogUIModel(
                title = TextUIModel.Resource(R.string.tasks_dialog_reopen_tasks_title),
                message = messageText,
                positiveAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_yes),
                    action = { onConfirm() }
                ),
                negativeAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_no)
                ),
                colorRes = colorRes
            )
        )
    }

    /**
     * This prompt does not see the new due date; the date is passed later, to
     * enqueueRescheduleTasks.
     */
    fun confirmRescheduleTasks(
        tasks: List<T>,
        displayDialog: (dialog: MessageDialogUIModel) -> Unit,
        onConfirm: () -> Unit
    ) {
        val messageText = if (tasks.size == 1) {
            TextUIModel.Resource(R.string.tasks_dialog_reschedule_tasks_msg_single)
        } else {
            TextUIModel.Resource(R.string.tasks_dialog_reschedule_tasks_msg, tasks.size)
        }
        displayDialog.invoke(
            MessageDialogUIModel(
                title = TextUIModel.Resource(R.string.tasks_dialog_reschedule_tasks_title),
                message = messageText,
                positiveAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_yes),
                    action = { onConfirm() }
                ),
                negativeAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_no)
                ),
                colorRes = colorRes
            )
        )
    }

    /**
     * This prompt does not see the new assignee; the assignee id is passed later, to
     * enqueueReassignTasks.
     */
    fun confirmReassignTasks(
        tasks: List<T>,
        displayDialog: (dialog: MessageDialogUIModel) -> Unit,
        onConfirm: () -> Unit
    ) {
        val messageText = if (tasks.size == 1) {
            TextUIModel.Resource(R.string.tasks_dialog_reassign_tasks_msg_single)
        } else {
            TextUIModel.Resource(R.string.tasks_dialog_reassign_tasks_msg, tasks.size)
        }
        displayDialog.invoke(
            MessageDialogUIModel(
                title = TextUIModel.Resource(R.string.tasks_dialog_reassign_tasks_title),
                message = messageText,
                positiveAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_yes),
                    action = { onConfirm() }
                ),
                negativeAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_no)
                ),
                colorRes = colorRes
            )
        )
    }

    /**
     * Queues the complete job with the default five-second delay, then builds the snackbar. The
     * job is already enqueued whether or not the snackbar is ever shown.
     */
    fun enqueueCompleteTasks(
        tasks: List<T>,
        completionData: TaskCompletion? = null,
        onUndo: (List<T>) -> Unit
    ): SnackbarUIModel {
        // A copy of tasks, so the undo callback receives the list as it was at enqueue time, even
        // if the caller's list changes later.
        val actualList = ArrayList<T>().apply { addAll(tasks) }
        val workId = buildWorkRequest(
            "Jalrodex:COMPLETE_TASK", tasks.map { it.id },
            builder = { builder ->
                completionData?.let {
                    // Completion extras are added after WORK_ID and IDS, so a key that matches
                    // either one would replace it.
                    builder.putAll(it.data)
                }
            }
        )
        // Undo is offered only for a single task. With two or more tasks, both actionLabel and
        // action are null, so a batch completion cannot be cancelled from the snackbar.
        val snackUIModel = SnackbarUIModel(
            message = if (tasks.size == 1) {
                TextUIModel.Resource(R.string.tasks_dialog_task_complete)
            } else {
                TextUIModel.Resource(R.string.tasks_dialog_qty_tasks_complete, tasks.size)
            },
            actionLabel = if (tasks.size == 1) TextUIModel.Resource(R.string.common_dialog_undo) else null,
            action = if (tasks.size != 1) null
            else {
                {
                    // The caller's state is restored first, then the pending job is cancelled by
                    // its UUID. If the five seconds have already passed, the worker may have run,
                    // and cancelling cannot reverse that.
                    onUndo.invoke(actualList)
                    cancelWorkManagerTask(workId)
                }
            },
            colorRes = colorRes
        )
        return snackUIModel
    }

    /**
     * Unlike completion, cancel always offers undo, whatever the number of tasks, within the same
     * five-second window.
     */
    fun enqueueCancelTasks(
        tasks: List<T>,
        onUndo: (List<T>) -> Unit
    ): SnackbarUIModel {
        val actualList = ArrayList<T>().apply { addAll(tasks) }
        val workId = buildWorkRequest("Jalrodex:CANCEL_TASK", tasks.map { it.id }, builder = {})
        val snackUIModel = SnackbarUIModel(
            message = if (tasks.size == 1) {
                TextUIModel.Resource(R.string.tasks_dialog_task_cancelled)
            } else {
                TextUIModel.Resource(R.string.tasks_dialog_qty_tasks_cancelled, tasks.size)
            },
            actionLabel = TextUIModel.Resource(R.string.common_dialog_undo),
            action = {
                onUndo.invoke(actualList)
                cancelWorkManagerTask(workId)
            },
            colorRes = colorRes
        )
        return snackUIModel
    }

    /**
     * Reopen runs at once (delay 0), so there is no window to cancel in. Its snackbar has an empty
     * action label and no action.
     */
    fun enqueueReopenTasks(tasks: List<T>): SnackbarUIModel {
        val actualList = ArrayList<T>().apply { addAll(tasks) }
        buildWorkRequest("Jalrodex:REOPEN_TASK", tasks.map { it.id }, delay = 0L, builder = {})
        val snackUIModel = SnackbarUIModel(
            message = if (tasks.size == 1) {
                TextUIModel.Resource(R.string.tasks_dialog_task_reopened)
            } else {
                TextUIModel.Resource(R.string.tasks_dialog_qty_tasks_reopened, actualList.size)
            },
            actionLabel = TextUIModel.Empty,
            colorRes = colorRes
        )
        return snackUIModel
    }

    fun enqueueRescheduleTasks(
        tasks: List<T>,
        dueDate: ZonedDateTime
    ): SnackbarUIModel {
        val actualList = ArrayList<T>().apply { addAll(tasks) }
        // The due date is sent as whole epoch seconds in a string: a time 3600 seconds after the
        // epoch is stored as "3600". The zone and any sub-second part are dropped.
        buildWorkRequest("Jalrodex:RESCHEDULE_TASK",
            tasksIDs = tasks.map { it.id },
            delay = 0L,
            builder = { builder ->
            builder.putString(
                "Jalrodex:EPOCH_TIME",
                dueDate.toEpochSecond().toString()
            )
        })
        val snackUIModel = SnackbarUIModel(
            message = if (actualList.size == 1) {
                TextUIModel.Resource(R.string.tasks_dialog_task_rescheduled)
            } else {
                TextUIModel.Resource(R.string.tasks_dialog_qty_tasks_rescheduled, actualList.size)
            },
            actionLabel = TextUIModel.Empty,
            colorRes = colorRes
        )
        return snackUIModel
    }

    fun enqueueReassignTasks(
        tasks: List<T>,
        assigneeId: String
    ): SnackbarUIModel {
        val actualList = ArrayList<T>().apply { addAll(tasks) }
        // The assignee id is stored unchanged under Jalrodex:ASSIGNEE_ID, next to the task ids,
        // and the job runs immediately.
        buildWorkRequest("Jalrodex:REASSIGN_TASK",
            tasksIDs = tasks.map { it.id },
            delay = 0L,
            builder = { builder ->
                builder.putString(
                    "Jalrodex:ASSIGNEE_ID",
                    assigneeId
                )
            })
        val snackUIModel = SnackbarUIModel(
            message = if (actualList.size == 1) {
                TextUIModel.Resource(R.string.tasks_dialog_task_reassigned)
            } else {
                TextUIModel.Resource(R.string.tasks_dialog_qty_tasks_reassigned, actualList.size)
            },
            actionLabel = TextUIModel.Empty,
            colorRes = colorRes
        )
        return snackUIModel
    }

    /**
     * Assembles and enqueues one request and returns its id, which is the only handle the undo
     * paths have for cancelling it. An empty tasksIDs list still enqueues a job, with an empty
     * array.
     */
    private fun buildWorkRequest(
        workId: String,
        tasksIDs: List<String>,
        delay: Long = 5L,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
        builder: (Data.Builder) -> Unit,
    ): UUID {
        val dataBuilder = Data.Builder()
            .putString("Jalrodex:WORK_ID", workId)
            .putStringArray("Jalrodex:IDS", tasksIDs.toTypedArray())
        // The caller's block runs last, so it can add keys or overwrite the two base entries.
        builder.invoke(dataBuilder)

        // Data.build throws if the serialized input exceeds WorkManager's size limit, so a very
        // large id list fails here, before anything is enqueued.
        val request = OneTimeWorkRequest.Builder(DeferredWorker::class.java)
            .setInitialDelay(delay, timeUnit)
            .setInputData(dataBuilder.build())
            .build()

        // The Operation returned by enqueue is not awaited. The request id is fixed when the
        // request is built, so the returned id is usable right away.
        workManager.enqueue(request)

        return request.id
    }

    /**
     * Cancelling only affects work that has not finished; for an already completed or unknown UUID
     * it has no effect.
     */
    private fun cancelWorkManagerTask(uuid: UUID) {
        workManager.cancelWorkById(uuid)
    }
}
