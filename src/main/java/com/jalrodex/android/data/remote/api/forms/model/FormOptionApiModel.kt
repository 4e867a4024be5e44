/*
 * One option of an element, with a label, a value and nested attributes.
 */
package com.jalrodex.android.data.remote.api.forms.model

data class FormOptionApiModel(
    val label: String?,
    val value: String?,
    val attr: FormOptionAttrApiModel?
)
