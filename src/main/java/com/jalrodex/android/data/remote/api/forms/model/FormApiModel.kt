/*
 * Gson maps each listed JSON key to a field; every field may be null.
 */
package com.jalrodex.android.data.remote.api.forms.model

import com.google.gson.annotations.SerializedName

data class FormApiModel(
    @SerializedName("form_id")
    val id: String?,
    @SerializedName("formname")
    val formName: String?,
    @SerializedName("json_raw_object")
    val rawJsonForm: String?
)
