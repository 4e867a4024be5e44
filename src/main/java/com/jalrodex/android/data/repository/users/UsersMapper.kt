/*
 * Turns raw object records into User values, skipping records without an id and sorting the rest
 * by display name.
 */
package com.jalrodex.android.data.repository.users

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.base.BaseMapper
import com.jalrodex.android.data.repository.users.model.User
import com.jalrodex.android.utils.joinOrNull

class UsersMapper : BaseMapper() {

    fun map(users: List<ObjectApiModel>): List<User> {
        return users.mapNotNull { model ->
            val id = model["id"] ?: return@mapNotNull null
            User(
                id = id,
                name = model.mapName()
            )
        }.sortedBy { it.name }
    }

    private fun ObjectApiModel.mapName(): String {
        // The name reads the same two fields the repository requests. orEmpty turns a null join
        // into "", so such users sort first.
        return joinOrNull(" ", this["firstname"], this["lastname"]).orEmpty()
    }
}
