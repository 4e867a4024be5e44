/*
 * Lists the one-shot commands the task collection screen acts on: loading changes, select-all
 * toggling, menu actions, snackbars and moves to editors, pickers and other screens. Each case
 * carries only the data its target needs, such as task and collection ids, the selected ids with a
 * condition, or a request code with options for a list chooser. Cases that need no data are
 * objects.
 */
package com.jalrodex.android.ui.home.taskcollection.model

import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TaskActionUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType

sealed class TaskUIUpdates {

    object PageLoading : TaskUIUpdates()

    object LoadingFinished : TaskUIUpdates()

    class ToggleSelectAllUI(val isEnabled: Boolean) : TaskUIUpdates()

    class ShowGroupsScreen(val parentCollectionId: String, val selectedIds: Set<String>, val condition: String) :
        TaskUIUpdates()

    class SetMenuItems(val actions: TaskActionUIModel) : TaskUIUpdates()

    class ShowDatePicker(val title: TextUIModel) : TaskUIUpdates()

    class ShowSnackbar(val snackbar: SnackbarUIModel) : TaskUIUpdates()

    class ShowTaskEditor(val taskId: String) : TaskUIUpdates()

    object ShowAssignScreen : TaskUIUpdates()

    class ShowAddTaskDialog(val collectionId: String) : TaskUIUpdates()

    class ShowCreateTaskScreen(val collectionId: String, @CreateTaskType val taskType: Int) : TaskUIUpdates()

    class ShowTaskOutcomes(val taskId: String, val parentCollectionId: String) : TaskUIUpdates()

    /**
     * Each option pairs a string with the text shown for it.
     */
    class ShowListActivity(
        val requestCode: Int,
        val options: List<Pair<String, TextUIModel>>,
        val selectedOption: String,
        val title: TextUIModel
    ) : TaskUIUpdates()

}
