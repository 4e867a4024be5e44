/*
 * Describes the state of the widget previews screen: Loading before data arrives, then Content
 * carrying title, edit permission, color and filter flag, either as Empty or as Widgets holding
 * the preview list.
 */
package com.jalrodex.android.ui.quickview.widgets.previews.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class WidgetPreviewsUIModel {
    object Loading : WidgetPreviewsUIModel()

    sealed class Content(
        open val title: TextUIModel,
        open val canEdit: Boolean,
        open val color: Int,
        open val isFiltered: Boolean,
    ) : WidgetPreviewsUIModel() {

        /**
         * Plain class, not data, so two Empty states compare by identity.
         */
        class Empty(
            override val title: TextUIModel,
            override val canEdit: Boolean,
            override val color: Int,
            override val isFiltered: Boolean
        ) : Content(title, canEdit, color, isFiltered)

        data class Widgets(
            override val title: TextUIModel,
            override val canEdit: Boolean,
            override val color: Int,
            override val isFiltered: Boolean,
            val widgetPreviews: List<WidgetPreviewUIModel>,
        ) : Content(title, canEdit, color, isFiltered)
    }
}
