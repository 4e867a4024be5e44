package com.jalrodex.android.ui.base.fields

import com.jalrodex.android.ui.base.fields.model.FieldUIModel

/**
 * Clicks on field rows, set as the `listener` variable of the list_item_fields_* bindings.
 */
interface FieldCallback {
    fun onOpenFieldClicked(field: FieldUIModel.Open)
    fun onLongClicked(field: FieldUIModel)
    fun onCameraClick(field: FieldUIModel.Profile)
    fun onAddressClick(fieldId: String, value: String?)
    fun onEmailClick(value: String)
    fun onSMSClick(fieldId: String)
    fun onPhoneClick(value: String?)
}
