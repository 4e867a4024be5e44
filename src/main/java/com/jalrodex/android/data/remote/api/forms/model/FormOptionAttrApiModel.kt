/*
 * Attributes of one option; disabled defaults to false when built in Kotlin.
 */
package com.jalrodex.android.data.remote.api.forms.model

data class FormOptionAttrApiModel(
    val value: String?,
    val disabled: Boolean = false
)
