/*
 * One-off update that closes the outcome screen, returning a task id and its completion data.
 */
package com.jalrodex.android.ui.tasks.taskeditor.outcome.model

abstract class TaskOutcomeUIUpdate private constructor() {

    class CloseWithResult(
        val taskId: String,
        val data: TaskCompletion
    ) : TaskOutcomeUIUpdate()

}
