/*
 * Holds one group as parsed by Gson; every field is nullable, and two snake_case JSON keys map
 * through SerializedName.
 */
package com.jalrodex.android.data.remote.api.groups.model

import com.google.gson.annotations.SerializedName

data class GroupApiModel(
    val id: Int?,
    val name: String?,
    val type: Int?,
    val owner: Int?,
    val listfields: String?,
    @SerializedName("is_public") val isPublic: Int?,
    @SerializedName("public_view") val publicView: Int?,
)
