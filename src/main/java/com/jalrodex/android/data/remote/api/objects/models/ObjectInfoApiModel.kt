/*
 * Object list info: optional field names and settings, with count kept as a non-null String.
 */
package com.jalrodex.android.data.remote.api.objects.models

import com.jalrodex.android.data.remote.api.collection.model.ListFieldSettingsApiModel

class ObjectInfoApiModel(
    val listFields: List<String>?,
    val widgetSettings: WidgetSettingsApiModel?,
    val listFieldSettings: ListFieldSettingsApiModel?,
    val count: String
)
