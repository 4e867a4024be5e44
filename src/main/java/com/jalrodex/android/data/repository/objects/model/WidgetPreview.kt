/*
 * Immutable widget summary of its key, request collection id, headings, a count and a visibility
 * flag.
 */
package com.jalrodex.android.data.repository.objects.model

data class WidgetPreview(
    val widgetKey: String,
    val modelRequestCollectionId: String,
    val header: String,
    val subHeader: String?,
    val count: Int,
    val visible: Boolean,
)
