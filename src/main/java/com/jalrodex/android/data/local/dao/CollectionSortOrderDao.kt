/*
 * Reads and replaces the saved collection ordering: reads return rows ascending by sort_order, and
 * setCollectionSortOrder swaps out the whole table.
 */
package com.jalrodex.android.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.jalrodex.android.data.local.model.CollectionSortOrderEntryDbModel

@Dao
interface CollectionSortOrderDao {

    @Query("select * from collection_sort_order order by sort_order asc")
    suspend fun getCollectionSortOrder(): List<CollectionSortOrderEntryDbModel>

    @Query("delete from collection_sort_order")
    suspend fun clearCollectionSortOrder()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollectionSortOrder(sortOrder: Iterable<CollectionSortOrderEntryDbModel>)

    /**
     * Runs delete then insert in one transaction, so readers never see an empty or half-written
     * table; an empty input leaves the table empty.
     */
    @Transaction
    suspend fun setCollectionSortOrder(sortOrder: Iterable<CollectionSortOrderEntryDbModel>) {
        clearCollectionSortOrder()
        insertCollectionSortOrder(sortOrder)
    }
}
