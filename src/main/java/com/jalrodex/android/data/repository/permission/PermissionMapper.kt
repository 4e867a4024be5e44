/*
 * Converts between stored permission rows and domain Permission objects, copying only the key in
 * each direction. Both directions keep list order and length, duplicates included.
 */
package com.jalrodex.android.data.repository.permission

import com.jalrodex.android.data.local.model.PermissionDbModel
import com.jalrodex.android.data.repository.permission.model.Permission

class PermissionMapper {

    fun map(dbModels: List<PermissionDbModel>): List<Permission> {
        return dbModels.map { dbModel ->
            Permission(key = dbModel.key)
        }
    }

    fun mapKeys(keys: List<String>): List<PermissionDbModel> {
        return keys.map { key ->
            PermissionDbModel(
                key = key,
            )
        }
    }
}
