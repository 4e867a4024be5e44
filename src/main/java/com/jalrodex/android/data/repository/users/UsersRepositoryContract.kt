/*
 * Contract for loading users as a RepositoryResult; UsersRepository implements it.
 */
package com.jalrodex.android.data.repository.users

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.users.model.User

interface UsersRepositoryContract {
    suspend fun getUsers(): RepositoryResult<List<User>>
}
