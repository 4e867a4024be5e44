/*
 * Declares the suspending fetch of System groups that GroupsRepository implements, and
 * collectionId may be null.
 */
package com.jalrodex.android.data.repository.groups

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.groups.model.Group

interface GroupsRepositoryContract {

  suspend fun getAllGroups(collectionId: String?): RepositoryResult<List<Group.System>>
}
