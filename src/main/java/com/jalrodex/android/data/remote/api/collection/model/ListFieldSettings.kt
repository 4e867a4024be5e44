/*
 * Holds a group id, an object id and an ordered list of field names as one value.
 */
package com.jalrodex.android.data.remote.api.collection.model

class ListFieldSettings(
    val groupID: String,
    val objectID: String,
    val listFields: List<String>
)
