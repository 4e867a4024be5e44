/*
 * Holds the sort field and direction, highlight color field and list fields, all defaulting to
 * null or empty.
 */
package com.jalrodex.android.data.repository.objects.model

data class PageSettings(
    val sortFieldMeta: FieldMeta? = null,
    val sortDirection: SortDirection? = null,
    val highlightColorFieldMeta: FieldMeta.SingleAttribute.Resolved? = null,
    val listFields: List<FieldMeta> = emptyList()
)
