/*
 * Builds a group filter from the stored user id and an object type, then sends it through
 * GroupService inside BaseApi's apiCall wrapper, which returns the Retrofit response as an
 * ApiResult.
 */
package com.jalrodex.android.data.remote.api.groups

import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.base.and
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.remote.api.base.or
import com.jalrodex.android.data.remote.api.groups.model.GroupApiModel

class GroupsApi(
    private val groupService: GroupService,
    private val datastore: Datastore,
) : BaseApi() {

    /**
     * The user id is read from the datastore on every call, and objectId goes straight into the
     * type criterion.
     */
    suspend fun getAllGroups(objectId: String?): ApiResult<ResponseApiModel<List<GroupApiModel>>> =
        datastore.userId.let { currentUserId ->
            // Groups owned by the current user or publicly viewable, restricted to the given object type
            val condition = and(
                or(
                    criteria("owner").eq(currentUserId),
                    criteria("public_view").`in`("0", "2"),
                ),
                criteria("type").eq(objectId)
            )
            // condition.build() renders the nested and/or criteria into the single string sent as
            // the condition query parameter.
            apiCall {
                groupService.getAllGroups(condition.build())
            }
        }
}
