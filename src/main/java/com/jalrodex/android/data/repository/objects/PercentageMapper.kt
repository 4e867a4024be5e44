/*
 * Turns an object's pair of raw attributes into a percentage string: a numerator and a divisor are
 * read by key, parsed as integers, divided, scaled by 100 and formatted with a fixed number of
 * decimals. The class is itself a function from ObjectApiModel to String?, so it can be passed
 * wherever such a mapping is expected. Missing attributes are logged and give null.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.remote.api.objects.models.FieldMetaApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.utils.requireInt

internal class PercentageMapper(
    private val mapper: ObjectsMapper,
    private val attributeKey: String,
    private val apiFieldMeta: FieldMetaApiModel,
    private val collectionId: String,
    private val divisorAttributeKey: String,
    private val precision: Int
) : (ObjectApiModel) -> String? {
    override fun invoke(obj: ObjectApiModel): String? {
        // Both attributes are checked so that each missing one gets logged.
        val attr = obj[attributeKey] as String? ?: run {
            JalrodexApp.logThrowable(
                ApiMappingException("Attribute '$attributeKey' not found in '${apiFieldMeta.alias}' (collectionID=$collectionId)")
            )
            null
        }
        val divisor = obj[divisorAttributeKey] as String? ?: run {
            JalrodexApp.logThrowable(
                ApiMappingException("Attribute '$divisorAttributeKey' not found in '${apiFieldMeta.alias}' (collectionID=$collectionId)"),
                "Jalrodex:MissingAttr"
            )
            null
        }

        // After logging, a missing attribute ends mapping quietly with null, so no exception
        // reaches the caller.
        if (divisor == null || attr == null) return null

        val value = attr.requireInt {
            "'$attributeKey' (value: '$attr') is not integer for ${apiFieldMeta.type} type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
        }.toDouble() / divisor.requireInt {
            "'$divisorAttributeKey' (value: '$divisor') is not integer for ${apiFieldMeta.type} type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
        }

        // With attr "3", divisor "4" and precision 1 this gives "75.0%", since the ratio is
        // multiplied by 100. A zero divisor does not throw; it yields Infinity or NaN.
        return String.format("%.${precision}f%%", value * 100)
    }
}
