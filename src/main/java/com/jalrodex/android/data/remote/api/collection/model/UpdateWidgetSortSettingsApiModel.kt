/*
 * Request body that sets a sort field and sort direction for the entry named by key, with
 * collectionId serialized as objectID.
 */
package com.jalrodex.android.data.remote.api.collection.model

import com.google.gson.annotations.SerializedName

class UpdateWidgetSortSettingsApiModel(
    @SerializedName("objectID") val collectionId: String,
    val groupID: String,
    val key: String,
    val sortField: String,
    val sortDir: String
)
