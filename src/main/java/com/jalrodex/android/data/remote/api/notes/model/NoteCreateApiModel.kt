/*
 * Request body for creating a note; Gson writes the two ids under the server's keys, and time
 * defaults to the current epoch second.
 */
package com.jalrodex.android.data.remote.api.notes.model

import com.google.gson.annotations.SerializedName

import java.time.ZonedDateTime

data class NoteCreateApiModel(
    @SerializedName("object_type_id") val collectionId: String,
    @SerializedName("contact_id") val objectId: String,
    val data: String,
    val author: String,
    val time: Long = ZonedDateTime.now().toEpochSecond(),
    val type: String = "1",
)
