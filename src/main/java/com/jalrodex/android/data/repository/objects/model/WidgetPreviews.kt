/*
 * Groups a label, its widget previews and their custom fields.
 */
package com.jalrodex.android.data.repository.objects.model

data class WidgetPreviews(
    val label: Field.Value,
    val widgetPreviews: List<WidgetPreview>,
    val customFields: List<Field>,
)
