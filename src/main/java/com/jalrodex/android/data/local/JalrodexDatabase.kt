/*
 * Holds one process-wide Room database for the sort-order and permission tables, built on the
 * first getInstance call and reached through its two DAO accessors.
 */
package com.jalrodex.android.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jalrodex.android.R
import com.jalrodex.android.data.local.dao.CollectionSortOrderDao
import com.jalrodex.android.data.local.dao.PermissionDao
import com.jalrodex.android.data.local.model.CollectionSortOrderEntryDbModel
import com.jalrodex.android.data.local.model.PermissionDbModel

@Database(
    version = 6,
    entities = [CollectionSortOrderEntryDbModel::class, PermissionDbModel::class],
    autoMigrations = []
)
abstract class JalrodexDatabase : RoomDatabase() {
    abstract fun collectionSortOrderDao(): CollectionSortOrderDao
    abstract fun permissionDao(): PermissionDao

    companion object {
        /**
         * Volatile so unlocked reads see an instance published by another thread.
         */
        @Volatile private var instance: JalrodexDatabase? = null
        fun getInstance(context: Context): JalrodexDatabase {
            // Rechecks inside the lock so two racing callers never build two databases.
            return instance ?: synchronized(this) {
                return instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * A version bump with no migration drops and recreates every table, losing stored rows.
         */
        private fun buildDatabase(context: Context): JalrodexDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                JalrodexDatabase::class.java,
                context.getString(R.string.room_name)
            )
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
