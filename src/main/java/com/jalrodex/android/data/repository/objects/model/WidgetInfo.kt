/*
 * Bundles a count, the field metas to list and the externs strings.
 */
package com.jalrodex.android.data.repository.objects.model

data class WidgetInfo(
    val count: Int,
    val listFieldMetas: List<FieldMeta>,
    val externs: List<String>
)
