/*
 * Pairs an object id with a visibility flag for ordering collection entries.
 */
package com.jalrodex.android.data.repository.collections.model

data class CollectionSortOrderEntry(
    val objectId: String,
    val isVisible: Boolean
)
