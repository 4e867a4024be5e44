/*
 * Request body for changing one or more tasks by id, with optional new data, time and owner.
 */
package com.jalrodex.android.data.remote.api.tasks.model

import com.google.gson.annotations.SerializedName

/**
 * data is a var, so it can still be set after the object is built.
 */
data class UpdateTaskApiModel(
    @SerializedName("ids")
    val taskIds: List<Int>,
    var data: TaskDataApiModel? = null,
    @SerializedName("newtime")
    val newTime: Long? = null,
    val owner: Int? = null,
)
