package com.jalrodex.android.data.repository.roles

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.base.BaseMapper
import com.jalrodex.android.data.repository.roles.model.Role

/**
 * Mapper for converting API data models to domain models.
 */
internal class RolesMapper : BaseMapper() {
    /**
     * Transforms a list of raw role objects into Role domain objects, sorted by name.
     * Entries without an id or a role name are skipped.
     *
     * @param data The list of raw role data.
     * @return A list of Roles sorted by name.
     */
    fun mapRoles(data: List<ObjectApiModel>): List<Role> {
        val roles =
            data.mapNotNull { item ->
                val id = item["id"] ?: return@mapNotNull null
                val name = item["role"] ?: return@mapNotNull null
                Role(id, name)
            }
        // Names compare by character code, so uppercase sorts before lowercase; the sort is
        // stable, so equal names keep input order. Duplicate ids are kept.
        return roles.sortedBy { it.name }
    }
}
