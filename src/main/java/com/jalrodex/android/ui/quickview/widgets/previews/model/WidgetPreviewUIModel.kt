/*
 * Holds one widget preview's keys and texts plus two data binding flags whose setters notify
 * observers, so bound views refresh when widget or settings visibility changes.
 */
package com.jalrodex.android.ui.quickview.widgets.previews.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.jalrodex.android.ui.base.model.TextUIModel

data class WidgetPreviewUIModel(
    val widgetKey: String,
    val modelRequestCollectionId: String,
    val name: TextUIModel,
    val subtitle: TextUIModel,
    val count: TextUIModel,
    private val _widgetVisible: Boolean
) : BaseObservable() {

    // Generated data binding id of widgetVisible
    @get:Bindable
    var widgetVisible = _widgetVisible
        set(value) {
            field = value
            notifyPropertyChanged(10)
        }

    // Generated data binding id of settingsVisible
    @get:Bindable
    var settingsVisible = false
        set(value) {
            field = value
            notifyPropertyChanged(8)
        }

    fun toggleWidgetVisibility() {
        // Goes through the setter so binding observers are notified; copy() restarts from
        // _widgetVisible, since data class members use constructor values only.
        widgetVisible = widgetVisible.not()
    }
}
