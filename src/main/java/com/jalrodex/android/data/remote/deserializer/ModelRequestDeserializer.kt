/*
 * Custom Gson deserializer for ModelRequestApiModel that always produces its Model variant from a
 * JSON object. It reads four string keys under names that differ from the field names.
 */
package com.jalrodex.android.data.remote.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalrodex.android.data.remote.api.objects.models.ModelRequestApiModel
import java.lang.reflect.Type

class ModelRequestDeserializer : JsonDeserializer<ModelRequestApiModel> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ModelRequestApiModel? {
        // Input that is not a JSON object, such as an array or primitive, yields null.
        return when (json) {
            is JsonObject -> {
                json.asJsonObject.run {
                    // subscription_field fills subscriptionName and subscription_type fills
                    // subscriptionId, and any missing key leaves its field null.
                    ModelRequestApiModel.Model(
                        model = get("model")?.asString,
                        externalKey = get("external_key")?.asString,
                        subscriptionName = get("subscription_field")?.asString,
                        subscriptionId = get("subscription_type")?.asString
                    )
                }
            }
            else -> null
        }
    }
}
