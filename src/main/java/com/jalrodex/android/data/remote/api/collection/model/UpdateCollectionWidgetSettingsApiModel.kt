/*
 * Request body with a widget's field order and its visible fields. The Int collectionId is
 * serialized under the key objectID.
 */
package com.jalrodex.android.data.remote.api.collection.model

import com.google.gson.annotations.SerializedName

data class UpdateCollectionWidgetSettingsApiModel(
    @SerializedName("objectID") val collectionId: Int,
    val groupID: String,
    val order: List<String>,
    val visible: List<String>
)
