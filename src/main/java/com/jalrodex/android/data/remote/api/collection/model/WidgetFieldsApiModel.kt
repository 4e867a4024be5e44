/*
 * Carries a group id, an object id, a key and the list of field names together.
 */
package com.jalrodex.android.data.remote.api.collection.model

class WidgetFieldsApiModel(
    val groupID: String,
    val objectID: String,
    val key: String,
    val fields: List<String>
)
