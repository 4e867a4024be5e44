package com.jalrodex.android.data.repository.roles

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.roles.model.Role

/**
 * Contract for retrieving role information.
 */
interface RolesRepositoryContract {
    /**
     * Retrieves the list of [Role] objects.
     *
     * @return A [RepositoryResult] containing a list of roles or an error if the
     * fetch operation fails.
     */
    suspend fun getRoles(): RepositoryResult<List<Role>>
}
