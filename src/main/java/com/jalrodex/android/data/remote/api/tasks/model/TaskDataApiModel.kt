/*
 * String-to-string map that Gson writes as a flat JSON object, used for ReopenTasksApiModel.data.
 */
package com.jalrodex.android.data.remote.api.tasks.model

class TaskDataApiModel : HashMap<String, String>()
