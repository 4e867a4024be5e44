/*
 * Loads users from object collection "2", asking only for first and last names. It passes the API
 * result to UsersMapper, whose list mapping builds the sorted User list.
 */
package com.jalrodex.android.data.repository.users

import com.jalrodex.android.data.remote.api.objects.ObjectsApi
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.users.model.User

class UsersRepository(
    private val mapper: UsersMapper,
    private val api: ObjectsApi
) : UsersRepositoryContract {

    override suspend fun getUsers(): RepositoryResult<List<User>> {
        // Gives "firstname,lastname". These are the keys mapName reads.
        val params = listOf("firstname", "lastname").joinToString(",")

        val result = api.getObjects(
            collectionId = "2",
            listFields = params
        )

        // The path string names this request in mapApiResponse. flatMap then applies the list
        // mapping.
        return mapper.mapApiResponse(result, "/objects?objectID=2")
            .flatMap { mapper.map(it) }
    }
}
