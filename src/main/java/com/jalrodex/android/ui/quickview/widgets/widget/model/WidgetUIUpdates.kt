/*
 * Defines the one-off commands that a quick-view widget screen receives, each subclass carrying
 * only the data its screen, dialog or state change needs. Payload-free commands are singleton
 * objects, and the rest are classes with read-only properties. The nested sealed
 * ShowRelatedWidgets keeps the two ids shared by its variants in one base, while each variant adds
 * its own way of choosing the related widgets.
 */
package com.jalrodex.android.ui.quickview.widgets.widget.model

import com.jalrodex.android.data.repository.base.RelatedWidgetRequest
import com.jalrodex.android.data.repository.objects.model.SortDirection
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TaskActionUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType

/**
 * Being sealed, a when over these updates can be exhaustive without an else branch, so a new
 * subclass forces every such when to handle it.
 */
sealed class WidgetUIUpdates {
    class ShowLoading(val isLoading: Boolean) : WidgetUIUpdates()

    /**
     * noteId and noteData default to null, so a note can be shown from the two parent ids alone.
     */
    class ShowNote(
        val noteId: String? = null,
        val noteData: String? = null,
        val parentCollectionId: String,
        val parentObjectId: String,
    ) : WidgetUIUpdates()

    class ShowCustomObject(
        val collectionId: String,
        val objectId: String,
        val parentCollectionId: String,
    ) : WidgetUIUpdates()

    class ShowTaskEditor(
        val taskId: String,
        val parentCollectionId: String,
    ) : WidgetUIUpdates()

    class ShowSnackBar(
        val snackbar: SnackbarUIModel
    ) : WidgetUIUpdates()

    /**
     * An object with no payload: every use is the same instance.
     */
    object ShowAssignScreen : WidgetUIUpdates()

    class ShowDatePicker(val title: TextUIModel) : WidgetUIUpdates()

    class SetTaskMenuItems(val actions: TaskActionUIModel) : WidgetUIUpdates()

    class ToggleSelectAllUI(val isEnabled: Boolean) : WidgetUIUpdates()

    object ShowAddTaskBottomSheet : WidgetUIUpdates()

    /**
     * collectionColor is required, but currentColorFieldId may be null.
     */
    class ShowColorSettings(
        val collectionId: String,
        val parentCollectionId: String,
        val collectionColor: ColorUIModel,
        val widgetKey: String,
        val currentColorFieldId: String?,
    ) : WidgetUIUpdates()

    class ShowEditFieldsScreen(
        val parentCollectionId: String,
        val widgetKey: String,
        val childCollectionId: String,
    ) : WidgetUIUpdates()

    /**
     * selectedIds is a Set, so a repeated id is kept once.
     */
    class ShowCreateTaskScreen(
        val collectionId: String,
        @CreateTaskType val taskType: Int,
        val selectedIds: Set<String>,
        val objectsLabel: String,
    ) : WidgetUIUpdates()

    /**
     * Only WithSubscription and WithCondition can be created, and each passes both ids up to this
     * base.
     */
    sealed class ShowRelatedWidgets(
        val collectionId: String,
        val parentCollectionId: String,
    ) : WidgetUIUpdates() {

        class WithSubscription(
            collectionId: String,
            parentCollectionId: String,
            val relatedWidgetRequest: RelatedWidgetRequest
        ) : ShowRelatedWidgets(collectionId, parentCollectionId)

        class WithCondition(
            collectionId: String,
            parentCollectionId: String,
            val condition: String
        ) : ShowRelatedWidgets(collectionId, parentCollectionId)
    }

    class ShowListActivity(
        val requestCode: Int,
        val options: List<Pair<String, TextUIModel>>,
        val selectedOption: String,
        val title: TextUIModel,
    ) : WidgetUIUpdates()

    /**
     * Unlike ShowColorSettings, collectionColor is nullable here, as are the current sort field
     * and direction.
     */
    class ShowSortFieldSelectorScreen(
        val collectionId: String,
        val parentCollectionId: String,
        val collectionColor: ColorUIModel?,
        val widgetKey: String,
        val currentSortFieldId: String?,
        val currentDirection: SortDirection?,
    ) : WidgetUIUpdates()

    class ShowTaskOutcomes(
        val taskId: String,
        val parentCollectionId: String,
    ) : WidgetUIUpdates()
}
