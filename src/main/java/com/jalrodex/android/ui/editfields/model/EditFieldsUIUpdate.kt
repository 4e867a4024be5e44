/*
 * Lists the one-off updates the edit-fields screen reacts to: select-all state, loading, opening
 * the field picker, and closing.
 */
package com.jalrodex.android.ui.editfields.model

sealed class EditFieldsUIUpdate {
    class ToggleSelectAllUI(val isEnabled: Boolean) : EditFieldsUIUpdate()
    class ShowLoading(val enabled: Boolean) : EditFieldsUIUpdate()
    class ShowFieldPickerScreen(val collectionId: String, val hiddenFieldIds: Array<String>) :
        EditFieldsUIUpdate()

    object CloseScreenWithSuccess : EditFieldsUIUpdate()
}
