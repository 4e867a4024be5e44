package com.jalrodex.android.ui.base.fields

import com.jalrodex.android.ui.base.fields.model.FieldUIModel

/**
 * A [FieldCallback] that ignores every click; override only the ones a screen handles.
 */
open class FieldCallbackAdapter : FieldCallback {
    override fun onOpenFieldClicked(field: FieldUIModel.Open) {}
    override fun onLongClicked(field: FieldUIModel) {}
    override fun onCameraClick(field: FieldUIModel.Profile) {}
    override fun onAddressClick(fieldId: String, value: String?) {}
    override fun onEmailClick(value: String) {}
    override fun onSMSClick(fieldId: String) {}
    override fun onPhoneClick(value: String?) {}
}
