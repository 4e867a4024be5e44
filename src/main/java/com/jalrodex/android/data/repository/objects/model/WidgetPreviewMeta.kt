/*
 * Immutable pairing of a widget key with a WidgetMeta, which carries its own widgetKey as well.
 */
package com.jalrodex.android.data.repository.objects.model

data class WidgetPreviewMeta(
    val widgetKey: String,
    val widgetMeta: WidgetMeta,
)
