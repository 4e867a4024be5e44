/*
 * Custom Gson deserializer that builds ListFieldSettingsApiModel by reading four string keys by
 * hand, so the model needs no annotations. Each value is read independently, and an absent key
 * leaves its field null.
 */
package com.jalrodex.android.data.remote.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalrodex.android.data.remote.api.collection.model.ListFieldSettingsApiModel
import java.lang.reflect.Type

class ListFieldSettingsDeserializer : JsonDeserializer<ListFieldSettingsApiModel> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ListFieldSettingsApiModel? {
        // Any element that is not a JSON object yields null instead of a model.
        return when (json) {
            is JsonObject -> {
                json.asJsonObject.run {
                    // Each get returns null for a missing key, and asString turns a numeric
                    // primitive into text, so {"sort": 5} gives sort "5".
                    ListFieldSettingsApiModel(
                        sort = get("sort")?.asString,
                        sortDisp = get("sortDisp")?.asString,
                        sortDir = get("sortDir")?.asString,
                        colorField = get("colorField")?.asString
                    )
                }
            }
            else -> null
        }
    }
}
