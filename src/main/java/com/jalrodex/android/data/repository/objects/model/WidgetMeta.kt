/*
 * Immutable value describing one widget: its collection ids, headings, field metadata,
 * relationship, visibility, and optional sort and color fields.
 */
package com.jalrodex.android.data.repository.objects.model

/**
 * customFieldMetas is a Set, so equal entries collapse into one, while listFieldMetas keeps order
 * and duplicates.
 */
data class WidgetMeta(
    val widgetKey: String,
    val collectionId: String,
    val modelRequestCollectionId: String,
    val header: String,
    val subHeader: String?,
    val collectionSingularName: String,
    val collectionPluralName: String,
    val externalKey: String,
    val listFieldMetas: List<FieldMeta>,
    val customFieldMetas: Set<FieldMeta>,
    val relationship: WidgetRelationship,
    val isVisible: Boolean,
    val sortField: String?,
    val sortDir: String?,
    val colorField: String?,
)
