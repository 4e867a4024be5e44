/*
 * Reads the "id" entry of a map, throwing NullPointerException when absent.
 */
package com.jalrodex.android.data.repository.objects

internal object CreateObjectIdMapper : (Map<String, String>) -> String {
    override fun invoke(map: Map<String, String>): String {
        return map["id"]!!
    }
}
