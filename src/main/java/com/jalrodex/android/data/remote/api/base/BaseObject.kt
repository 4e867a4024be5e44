/*
 * Abstract base for API objects carrying an id, an owner and a unique_id.
 */
package com.jalrodex.android.data.remote.api.base

import com.google.gson.annotations.SerializedName

abstract class BaseObject(
    val id: String,
    val owner: String,
    @SerializedName("unique_id") val uniqueId: String
)
