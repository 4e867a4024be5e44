package com.jalrodex.android.data.repository.collections.model

/**
 * Represents meta-information about a collection.
 */
data class CollectionMeta(
    val collectionId: String,
    val name: String,
    val iconName: String,
    val colorName: String,
    val canView: Boolean,
    val canEdit: Boolean
)
