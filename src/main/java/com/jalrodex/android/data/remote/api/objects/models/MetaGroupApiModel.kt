package com.jalrodex.android.data.remote.api.objects.models

/**
 * One group of the field editor: its name and its rows of fields.
 */
class MetaGroupApiModel(
    val name: String,
    val fields: List<List<FieldRef>>,
) {
    /**
     * field is the attribute key; null when the server leaves it out.
     */
    class FieldRef(val field: String?)
}
