/*
 * Lists one-off events the widget previews screen asks its view to carry out, such as opening a
 * widget, bottom sheet, call logger, dropdown editor or task screens, toggling search or settings,
 * or closing with a deleted object's id.
 */
package com.jalrodex.android.ui.quickview.widgets.previews.model

import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType

sealed class WidgetPreviewsUIUpdates {
    class ShowWidget(
        val widgetKey: String,
        val modelRequestCollectionId: String,
        val parentCollectionId: String,
        val parentObjectId: String,
        val parentObjectLabel: String
    ) : WidgetPreviewsUIUpdates()

    class ShowActionsBottomSheet(val collectionId: String) : WidgetPreviewsUIUpdates()

    class ToggleSearch(val show: Boolean) : WidgetPreviewsUIUpdates()
    /**
     * subtitle defaults to null, so a settings toggle may show only a title.
     */
    class ToggleSettings(val visible: Boolean, val title: TextUIModel, val subtitle: TextUIModel? = null) : WidgetPreviewsUIUpdates()

    class ShowCallLogger(val collectionId: String, val objectId: String) : WidgetPreviewsUIUpdates()

    class ExitWithDeleteResult(val objectId: String) : WidgetPreviewsUIUpdates()

    class ShowDropdownEditor(
        val subscriptionId: String,
        val objectId: String,
        val parentCollectionId: String,
    ) : WidgetPreviewsUIUpdates()

    class ShowAddTaskDialog(
        val collectionId: String,
        val objectLabel: String,
    ) : WidgetPreviewsUIUpdates()

    class ShowCreateTaskScreen(
        val collectionId: String,
        @CreateTaskType val taskType: Int,
        val objectId: String,
        val objectLabel: String,
    ) : WidgetPreviewsUIUpdates()
}
