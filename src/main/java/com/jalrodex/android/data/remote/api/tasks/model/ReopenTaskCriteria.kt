/*
 * Wraps integer task ids, sent as "ids", for the criteria of a reopen request.
 */
package com.jalrodex.android.data.remote.api.tasks.model

import com.google.gson.annotations.SerializedName

class ReopenTaskCriteria(@SerializedName("ids") val taskIds: List<Int>)
