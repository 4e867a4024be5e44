/*
 * Turns repository widget previews into the screen model for the widget list. The settings widget
 * is dropped, and each remaining preview becomes a WidgetPreviewUIModel with its count wrapped in
 * a string resource. The result is Empty or Widgets depending on whether anything is left.
 */
package com.jalrodex.android.ui.quickview.widgets.previews

import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.WidgetPreview
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIModel
import com.jalrodex.android.utils.toUIModel

class WidgetPreviewsUIMapper {

    fun map(
        screenLabel: Field.Value,
        widgetPreviews: List<WidgetPreview>,
        canEdit: Boolean,
        color: Int,
        isFiltered: Boolean
    ): WidgetPreviewsUIModel {
        // filter out settings widget
        val displayWidgets = widgetPreviews.filter {
            // This is an exact string compare, so only the key settings is removed; a list holding
            // only that widget maps to Empty.
            it.widgetKey != "settings"
        }.map { widget ->
            WidgetPreviewUIModel(
                widgetKey = widget.widgetKey,
                modelRequestCollectionId = widget.modelRequestCollectionId,
                name = widget.header.toUIModel(),
                subtitle = widget.subHeader.toUIModel(),
                count = TextUIModel.Resource(
                    R.string.widget_previews_content_widget_count,
                    widget.count
                ),
                _widgetVisible = widget.visible
            )
        }
        val labelUIModel = screenLabel.displayValue.toUIModel()
        // Empty carries the same label, edit flag, color and filter flag as Widgets, only without
        // the list.
        return if (displayWidgets.isEmpty()) {
            WidgetPreviewsUIModel.Content.Empty(labelUIModel, canEdit, color, isFiltered)
        } else {
            WidgetPreviewsUIModel.Content.Widgets(labelUIModel, canEdit, color, isFiltered, displayWidgets)
        }
    }
}
