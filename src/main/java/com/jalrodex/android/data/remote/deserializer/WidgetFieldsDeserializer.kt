/*
 * Custom Gson deserializer turning a JSON array of strings into the Fields variant of
 * WidgetFieldsApiModel.
 */
package com.jalrodex.android.data.remote.deserializer

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.jalrodex.android.data.remote.api.objects.models.WidgetFieldsApiModel
import java.lang.reflect.Type

class WidgetFieldsDeserializer : JsonDeserializer<WidgetFieldsApiModel> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WidgetFieldsApiModel? {
        // ["a","b"] gives Fields(fields = ["a","b"]), an empty array gives an empty list, and
        // non-array input gives null.
        return when (json) {
            is JsonArray -> json.asJsonArray.map { it.asString }
                .let { WidgetFieldsApiModel.Fields(fields = it) }
            else -> null
        }
    }
}
