package com.jalrodex.android.data.repository.objects.model

/**
 * Sort and highlight settings are optional; highlight accepts only Resolved field metas.
 */
data class PageSettings(
    val sortFieldMeta: FieldMeta?,
    val sortDirection: SortDirection?,
    val hightlightColorFieldMeta: FieldMeta.SingleAttribute.Resolved?,
    val listFields: List<FieldMeta>
)
