/*
 * Holds an object's attributes as a read-only string-to-string map.
 */
package com.jalrodex.android.data.remote.api.objects.models

data class ObjectAttrApiModel(val attrs : Map<String, String>)
