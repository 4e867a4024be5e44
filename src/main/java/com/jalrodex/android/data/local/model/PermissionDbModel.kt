/*
 * Single-column table whose key string is both the whole row and its primary key.
 */
package com.jalrodex.android.data.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    primaryKeys = ["key"],
    tableName = "permissions",
)
data class PermissionDbModel(
    @ColumnInfo(name = "key") val key: String
)
