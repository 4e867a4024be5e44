/*
 * Body for task/reopen: criteria is required, while data, newTime (sent as newtime) and owner
 * default to null.
 */
package com.jalrodex.android.data.remote.api.tasks.model

import com.google.gson.annotations.SerializedName

data class ReopenTasksApiModel(
    val criteria: ReopenTaskCriteria,
    var data: TaskDataApiModel? = null,
    @SerializedName("newtime") val newTime: Long? = null,
    val owner: Int? = null
)
