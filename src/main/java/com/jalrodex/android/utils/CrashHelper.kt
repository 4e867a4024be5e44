/*
 * Writes key/value pairs into Crashlytics custom keys and records non-fatal throwables. logObject
 * turns an object's member properties into name/string pairs through reflection, prefixing each
 * name with the instance name. It then hands them to logPrimitives, which can also prefix each key
 * with a parent collection id.
 */
package com.jalrodex.android.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

object CrashHelper {
    /**
     * Keys become "parentCollectionId_key", and a null value is stored as an empty string.
     */
    fun logPrimitives(parentCollectionId: String, vararg params: Pair<String, Any?>) =
        params.forEach { (key, value) ->
            FirebaseCrashlytics.getInstance().setCustomKey(
                "${parentCollectionId}_$key",
                value?.toString() ?: ""
            )
        }

    fun logPrimitives(vararg params: Pair<String, Any?>) =
        params.forEach { (key, value) ->
            FirebaseCrashlytics.getInstance().setCustomKey(
                key,
                value?.toString() ?: ""
            )
        }

    /**
     * For the pair ("user", u) where u has a property id, the key becomes "parent_user_id".
     */
    fun logObject(parentCollectionId: String, obj: Pair<String, Any?>) =
        logPrimitives(
            parentCollectionId = parentCollectionId,
            params = *obj.second.toCrashLogParams(obj.first)
        )

    fun logObject(obj: Pair<String, Any?>) =
        logPrimitives(
            params = *obj.second.toCrashLogParams(obj.first)
        )

    fun logNonFatal(t: Throwable) = FirebaseCrashlytics.getInstance().recordException(t)

    private fun Any?.toCrashLogParams(instanceName: String?): Array<Pair<String, String>> {
        return if (this == null) {
            emptyArray()
        } else {
            try {
                val props = this::class.memberProperties
                props.mapNotNull {
                    try {
                        // Making the property accessible lets private properties be read;
                        // mapNotNull drops any property whose getter throws.
                        it.isAccessible = true
                        "${instanceName?.let { "${it}_" } ?: ""}${it.name}" to (it.getter.call(this)?.toString() ?: "")
                    } catch (e: Throwable) {
                        null
                    }
                }.toTypedArray()
            } catch (e: Throwable) {
                // If reflecting over the class fails, nothing is logged for this object.
                e.printStackTrace()
                emptyArray()
            }
        }
    }
}
