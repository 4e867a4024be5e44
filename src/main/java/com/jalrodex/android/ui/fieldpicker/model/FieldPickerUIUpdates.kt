/*
 * Lists the events the field picker screen handles, which are toggling loading, closing with a
 * chosen field, and opening a nested picker for a related collection.
 */
package com.jalrodex.android.ui.fieldpicker.model

sealed class FieldPickerUIUpdates {

    class ShowLoading(val enabled: Boolean) : FieldPickerUIUpdates()

    class CloseScreenWithResult(val selectedField: FieldPickerItem.Selectable) : FieldPickerUIUpdates()

    class ShowNestedFieldPicker(
        val relatedCollectionId: String,
        val field: FieldPickerItem.Selectable.Simple,
        val hiddenFieldIds: Array<String>
    ) : FieldPickerUIUpdates()

}
