/*
 * Holds a collection's display names, icon and color names, keyed API metas, custom metas and two
 * key names.
 */
package com.jalrodex.android.data.repository.objects.model

class CollectionMeta(
    val nameSingular: String,
    val namePlural: String,
    val iconName: String,
    val colorName: String,
    val apiMetas: Map<String, FieldMeta>,
    val customMetas: Set<FieldMeta>,
    val uidKey: String,
    val externalKey: String,
)
