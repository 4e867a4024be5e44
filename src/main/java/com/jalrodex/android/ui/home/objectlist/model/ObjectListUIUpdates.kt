/*
 * Defines a closed set of updates that the object-list logic sends to its screen, so a receiver
 * can match each case exhaustively. Most updates carry the collection id plus the object ids,
 * selection or current setting that the target screen or dialog needs. ShowLoading and Refresh
 * carry no data and are single shared instances.
 */
package com.jalrodex.android.ui.home.objectlist.model

import com.jalrodex.android.data.repository.objects.model.SortDirection
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType

sealed class ObjectListUIUpdates {

//region Common
    object ShowLoading : ObjectListUIUpdates()

    class ToggleSelectAllUI(val isEnabled: Boolean) : ObjectListUIUpdates()

    class ShowActionsBottomSheet(
        val collectionId: String,
        val color: Int
    ) : ObjectListUIUpdates()

    class ShowQuickViewScreen(
        val collectionId: String,
        val objectId: String
    ) : ObjectListUIUpdates()

    class ShowQuickViewScreenForCreating(
        val collectionId: String
    ) : ObjectListUIUpdates()

    /**
     * Selected ids arrive as a Set, so each object is passed at most once however often it was
     * selected.
     */
    class ShowGroupsScreen(
        val parentCollectionId: String,
        val selectedIds: Set<String>,
        val condition: String
    ) : ObjectListUIUpdates()

    /**
     * The group id is nullable, so the editor can be opened for the given objects without a group.
     */
    class ShowDropdownEditor(
        val collectionId: String,
        val subscriptionId: String,
        val objectIds: List<String>,
        val groupId: Int?
    ) : ObjectListUIUpdates()

    class ShowChangeFieldEditor(
        val collectionId: String,
        val objectIds: List<String>,
        val groupId: Int?
    ) : ObjectListUIUpdates()

    class ShowSnackbar(val snackbar: SnackbarUIModel) : ObjectListUIUpdates()

    class ShowColorSettings(
        val collectionId: String,
        val currentColorFieldId: String?
    ) : ObjectListUIUpdates()

    /**
     * Both the current field and the direction are nullable, so the selector can open with no sort
     * chosen.
     */
    class ShowSortFieldSelectorScreen(
        val collectionId: String,
        val currentSortFieldId: String?,
        val currentDirection: SortDirection?
    ) : ObjectListUIUpdates()

    class ShowEditFieldsScreen(val collectionId: String) : ObjectListUIUpdates()

    class ShowAddTaskDialog(
        val collectionId: String,
        val selectedIds: Set<String>,
        val objectsLabel: String
    ) : ObjectListUIUpdates()

    /**
     * The CreateTaskType annotation limits taskType to that annotation's declared Int constants.
     */
    class ShowCreateTaskScreen(
        val collectionId: String,
        @CreateTaskType val taskType: Int,
        val selectedIds: Set<String>,
        val objectsLabel: String
    ) : ObjectListUIUpdates()

    class ShowLogCallScreen(
        val collectionId: String,
        val objectId: String
    ) : ObjectListUIUpdates()

    object Refresh : ObjectListUIUpdates()
//endregion
}
