package com.jalrodex.android.data.remote.api.objects.models

import com.google.gson.annotations.SerializedName

/**
 * The meta of one collection. fields is keyed by attribute key; label is the merge expression that
 * names an object, key its uid attribute and externalKey the attribute other collections link by.
 */
class CollectionMetaApiModel(
    val fields: Map<String, FieldMetaApiModel>,
    val singular: String?,
    val alias: String?,
    val name: String?,
    val plural: String?,
    val icon: String?,
    val theme: String?,
    val label: String?,
    val key: String?,
    @SerializedName("external_key") val externalKey: String?,
)
