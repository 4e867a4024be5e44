package com.jalrodex.android.data.remote.api.objects.models

import com.google.gson.annotations.SerializedName

/**
 * The meta of one field as the server sends it. The flags are 1 for true. extraData is raw text,
 * itself JSON for percentage and subscription fields and a merge expression for merge fields.
 * A data class, so it prints in full in the mapping logs.
 */
data class FieldMetaApiModel(
    val alias: String,
    val description: String?,
    val type: String,
    val editable: Int,
    val viewable: Int,
    val required: Int,
    val unique: Int,
    val options: LinkedHashMap<String, String>?,
    val colors: LinkedHashMap<String, ColorApiModel>?,
    @SerializedName("parent_object") val parentObject: String?,
    @SerializedName("extra_data") val extraData: String?,
)
