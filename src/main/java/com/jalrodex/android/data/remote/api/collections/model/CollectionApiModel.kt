/*
 * Gson target for one collection entry. Snake_case JSON keys map through SerializedName and the
 * other fields map by property name; every field is a nullable String, deletable included.
 */
package com.jalrodex.android.data.remote.api.collections.model

import com.google.gson.annotations.SerializedName

data class CollectionApiModel(
    @SerializedName("date_created") val dateCreated: String?,
    @SerializedName("external_key") val externalKey: String?,
    @SerializedName("object_label") val objectLabel: String?,
    val id: String?,
    val name: String?,
    val icon: String?,
    val theme: String?,
    val deletable: String?
)
