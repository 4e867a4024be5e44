/*
 * Request body for task/assign: the task ids, the collection sent as object_type_id, and a
 * message.
 */
package com.jalrodex.android.data.remote.api.tasks.model

import com.google.gson.annotations.SerializedName

data class AssignTaskApiModel(
    val ids: List<String>,
    @SerializedName("object_type_id") val collectionId: Int,
    val message: TaskMessageApiModel
)
