/*
 * One form element, carrying its attributes, a label and option entries.
 */
package com.jalrodex.android.data.remote.api.forms.model

data class FormElementApiModel(
    val type: String?,
    val attr: FormAttrApiModel?,
    val label: String?,
    val options: List<FormOptionApiModel> = listOf()
)
