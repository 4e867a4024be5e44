/*
 * Model request payload with a single variant, Model, whose nullable fields are written under the
 * JSON keys set by SerializedName.
 */
package com.jalrodex.android.data.remote.api.objects.models

import com.google.gson.annotations.SerializedName

sealed class ModelRequestApiModel {
    /**
     * The JSON key subscription_type fills the property named subscriptionId.
     */
    class Model(
        val model: String?,
        @SerializedName("external_key") val externalKey: String?,
        @SerializedName("subscription_name") val subscriptionName: String?,
        @SerializedName("subscription_type") val subscriptionId: String?,
    ) : ModelRequestApiModel()
}
