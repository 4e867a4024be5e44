/*
 * A closed set of updates the task details tab reacts to; being sealed, a when over them can be
 * exhaustive without an else.
 */
package com.jalrodex.android.ui.tasks.taskeditor.detailstab.model

import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.taskeditor.TaskAction

sealed class TaskDetailsTabUIUpdates {

	/**
	 * Closing the screen may or may not carry a TaskAction.
	 */
	sealed class CloseScreen : TaskDetailsTabUIUpdates() {
		class WithAction(val action: TaskAction) : CloseScreen()
		object WithoutAction : CloseScreen()
	}

	object ShowDatePicker : TaskDetailsTabUIUpdates()
	class UpdateDate(val date: TextUIModel) : TaskDetailsTabUIUpdates()
	class UpdateAssignee(val assignee: TextUIModel) : TaskDetailsTabUIUpdates()
	class ShowAssignScreen(val taskObjCollectionName: String) : TaskDetailsTabUIUpdates()
}
