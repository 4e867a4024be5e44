/*
 * Wraps a list-settings update with its group id and collection id, and serializes the collection
 * id under the key objectID.
 */
package com.jalrodex.android.data.remote.api.collection.model

import com.google.gson.annotations.SerializedName

data class SaveListFieldSettingsApiModel(
    @SerializedName("objectID") val collectionId: String,
    val groupID: String,
    val updates: ListFieldSettingsApiModel
)
