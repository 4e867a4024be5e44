/*
 * Wraps the list of form elements; the list itself may be null.
 */
package com.jalrodex.android.data.remote.api.forms.model

data class FormFieldsApiModel(
    val elements: List<FormElementApiModel>?
)
