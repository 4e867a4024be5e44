/*
 * One-off UI commands for the dropdown list screen: toggling select-all, showing loading, setting
 * a coloured title, returning confirmed selections or a created object, and opening the create or
 * text-editor screen for a collection and its parent. These are plain classes, so two instances
 * with equal fields are not equal.
 */
package com.jalrodex.android.ui.dropdownlist.model

import androidx.annotation.ColorInt
import com.jalrodex.android.ui.base.model.TextUIModel

sealed class DropdownListUIUpdates {
    class ToggleSelectAllUI(val isEnabled: Boolean) : DropdownListUIUpdates()
    class ShowLoading(val enabled: Boolean) : DropdownListUIUpdates()
    class SetTitle(val title: TextUIModel, @ColorInt val color: Int) : DropdownListUIUpdates()
    class OnSelectionConfirmed(val items: List<DropdownListItemUIModel.Selectable>) : DropdownListUIUpdates()
    class OnCreatedObject(val item: SelectionResultItem) : DropdownListUIUpdates()
    class ShowCreateObjectScreen(val collectionId: String, val parentCollectionId: String) : DropdownListUIUpdates()
    class ShowTextEditorScreen(val collectionId: String, val parentCollectionId: String) : DropdownListUIUpdates()
}
