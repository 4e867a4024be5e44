/*
 * Converts API group models into System groups and drops any entry that lacks an id or a name.
 */
package com.jalrodex.android.data.repository.groups

import com.jalrodex.android.data.remote.api.groups.model.GroupApiModel
import com.jalrodex.android.data.repository.base.BaseMapper
import com.jalrodex.android.data.repository.groups.model.Group

class GroupsMapper : BaseMapper() {

  fun map(groups: List<GroupApiModel>): List<Group.System> =
      groups.mapNotNull {
        val id = it.id
        val name = it.name
        // A null here makes mapNotNull skip the entry, so the output can be shorter than the
        // input.
        if (id == null || name == null) null else Group.System(id, name)
      }
}
