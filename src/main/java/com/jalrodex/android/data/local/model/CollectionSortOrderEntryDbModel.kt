/*
 * One row per collection_id with its sort position and visibility flag; inserting an existing id
 * replaces its row.
 */
package com.jalrodex.android.data.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    primaryKeys = ["collection_id"],
    tableName = "collection_sort_order"
)
data class CollectionSortOrderEntryDbModel(
    @ColumnInfo(name = "collection_id") val collectionId: String,
    @ColumnInfo(name = "sort_order") val order: Int,
    @ColumnInfo(name = "is_visible") val isVisible: Boolean
)
