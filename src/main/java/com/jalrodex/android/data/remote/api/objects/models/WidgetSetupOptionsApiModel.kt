/*
 * Widget options read from JSON; Gson's SerializedName maps the JSON keys objectID, subheader and
 * model_request onto the Kotlin property names collectionId, subHeader and modelRequest.
 */
package com.jalrodex.android.data.remote.api.objects.models

import com.google.gson.annotations.SerializedName

class WidgetSetupOptionsApiModel(
        val fields: WidgetFieldsApiModel?,
        var visible: String?,
        @SerializedName("objectID") val collectionId: String?,
        val header: String?,
        @SerializedName("subheader") val subHeader: String?,
        @SerializedName("model_request") val modelRequest: ModelRequestApiModel?,
        val sortField: String?,
        val sortDir: String?,
        val label: String?,
        val colorField: String?
)
