/*
 * Stores permission keys as a flat table with no ordering; inserting a key already present
 * replaces that row, so duplicates collapse, and removeAllPermissions empties the table.
 */
package com.jalrodex.android.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalrodex.android.data.local.model.PermissionDbModel

@Dao
interface PermissionDao {

    @Query("SELECT * FROM permissions")
    suspend fun getAllPermissions(): List<PermissionDbModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPermissions(perms: Iterable<PermissionDbModel>)

    @Query("DELETE FROM permissions")
    suspend fun removeAllPermissions()
}
