/*
 * Holds one task as Gson maps it to or from JSON, with snake_case keys set by SerializedName.
 */
package com.jalrodex.android.data.remote.api.tasks.model

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without them, taskType is 2 and type is "Task"; dueDate, taskOwner and
 * collectionId must always be given.
 */
data class TaskMessageApiModel(
    val id: String? = null,
    val subject: String? = null,
    @SerializedName("due_date")
    val dueDate: Long,
    @SerializedName("task_owner")
    val taskOwner: String,
    @SerializedName("task_data")
    val details: String? = null,
    @SerializedName("task_type")
    val taskType : Int = 2,
    @SerializedName("object_type_id")
    val collectionId: Int,
    val type: String = "Task",
)
