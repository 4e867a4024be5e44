/*
 * Fetches the groups for an optional collection id and turns the reply into System groups.
 */
package com.jalrodex.android.data.repository.groups

import com.jalrodex.android.data.remote.api.groups.GroupsApi
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.groups.model.Group

class GroupsRepository(
  private val groupsApi: GroupsApi,
  private val groupsMapper: GroupsMapper
) : GroupsRepositoryContract {

  /**
   * mapApiResponse wraps the raw API reply in a RepositoryResult, passing "/Groups", and flatMap
   * then runs the mapper's list conversion on it.
   */
  override suspend fun getAllGroups(collectionId: String?): RepositoryResult<List<Group.System>> =
      groupsMapper.mapApiResponse(groupsApi.getAllGroups(collectionId), "/Groups")
          .flatMap(groupsMapper::map)
}
