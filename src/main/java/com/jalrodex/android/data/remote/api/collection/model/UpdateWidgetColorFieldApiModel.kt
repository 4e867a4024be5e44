/*
 * Request body that sets one color field for the entry named by key, with collectionId serialized
 * as objectID.
 */
package com.jalrodex.android.data.remote.api.collection.model

import com.google.gson.annotations.SerializedName

class UpdateWidgetColorFieldApiModel(
    @SerializedName("objectID") val collectionId: String,
    val groupID: String,
    val key: String,
    val colorField: String
)
