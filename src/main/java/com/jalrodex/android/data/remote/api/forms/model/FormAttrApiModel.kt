/*
 * Attributes nested in a form element; each field is null when absent.
 */
package com.jalrodex.android.data.remote.api.forms.model

data class FormAttrApiModel(
    val name: String?,
    val type: String?,
    val required: Boolean?
)
