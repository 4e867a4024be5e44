/*
 * Field update payload; collectionId goes out as objectID, objectIds as one ids string, groupId as
 * group_id.
 */
package com.jalrodex.android.data.remote.api.objects.models

import com.google.gson.annotations.SerializedName

data class UpdateFieldApiModel(
    @SerializedName("objectID") val collectionId: String,
    @SerializedName("ids") val objectIds: String?,
    @SerializedName("group_id") val groupId: Int?,
    val field: String,
    val value: String?,
)
