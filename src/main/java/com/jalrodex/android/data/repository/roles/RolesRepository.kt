package com.jalrodex.android.data.repository.roles

import com.jalrodex.android.data.remote.api.objects.ObjectsApi
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.roles.model.Role

/**
 * Concrete implementation of [RolesRepositoryContract] for fetching roles data from the backend API.
 *
 * This repository wraps the object API calls for retrieving roles.
 * It delegates network calls to the [ObjectsApi] service and transforms the raw response
 * into domain models using [RolesMapper].
 *
 * All functions return a [RepositoryResult] to handle success and failure cases consistently.
 */
internal class RolesRepository(
    private val objectsApi: ObjectsApi,
    private val mapper: RolesMapper
) : RolesRepositoryContract {
    // "61" is the object type id of roles.
    override suspend fun getRoles(): RepositoryResult<List<Role>> =
        mapper.mapApiResponse(
            objectsApi.getObjects("61"),
            "/objects?objectID=61"
        ).flatMap { mapper.mapRoles(it) }
}
