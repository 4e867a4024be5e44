/*
 * Handles sign-in, password reset, trial extension and user-info loading against the remote APIs,
 * and keeps the resulting session in the datastore and the other repositories. On success, login
 * and user-info fetching both go through cacheUserInfo, which writes identity fields to the
 * datastore before updating Crashlytics, Pendo, formats, permissions, collection sort order and
 * team ids. If either flow ends with no result, clearSessionData wipes permissions, collection and
 * object caches and the datastore session. That way, a half-finished sign-in does not leave stale
 * state behind.
 */
package com.jalrodex.android.data.repository.user

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.internal.LinkedTreeMap
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.account.AccountApi
import com.jalrodex.android.data.remote.api.authentication.AuthenticationApi
import com.jalrodex.android.data.remote.api.authentication.model.UserInfoApiModel
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.zendesk.ZendeskApi
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.collections.model.CollectionSortOrderEntry
import com.jalrodex.android.data.repository.groups.GroupsRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import sdk.pendo.io.Pendo

class UserRepository(
    private val authApi: AuthenticationApi,
    private val accountApi: AccountApi,
    private val mapper: UserMapper,
    private val datastore: Datastore,
    private val permissionRepository: PermissionRepository,
    private val collectionsRepository: CollectionsRepositoryContract,
    private val zendeskApi: ZendeskApi,
    private val objectsRepository: ObjectsRepositoryContract,
    private val groupsRepository: GroupsRepositoryContract,
) : UserRepositoryContract {
    override suspend fun extendFreeTrial(): RepositoryResult<ResponseApiModel<Any>> {
        val result = accountApi.extendFreeTrial()
        return mapper.mapApiResult(result, "Account/extendFreeTrial")
    }

    /**
     * Runs the login call, then stores auth params and caches user info only when the mapped
     * response holds a value.
     */
    override suspend fun loginEmailPassword(
        email: String,
        password: String,
    ): RepositoryResult<Unit> {
        val authResult =
            authApi
                .loginEmailPassword(
                    email = email,
                    password = password,
                ).let {
                    mapper.mapApiResult(it, "authenticate")
                }.flatMapSuspend {
                    // Auth params are saved before cacheUserInfo runs, so later calls in that
                    // chain, such as the team-id fetch, happen with the new credentials in the
                    // datastore.
                    datastore.setAuthParams(mapper.mapAuthParams(it))
                    val userInfo = it.userInfo
                    cacheUserInfo(userInfo)
                    RepositoryResult.success(Unit)
                }
        // A null result means the login failed somewhere in the chain. Clearing here also removes
        // any auth params or user fields written before the failure.
        if (authResult.result == null) clearSessionData()
        return authResult
    }

    override suspend fun resetPasswordRequest(email: String): RepositoryResult<Unit> {
        val result = authApi.resetPasswordRequest(email)
        return mapper.mapApiResult(result, "reset_password")
    }

    override suspend fun setNewPassword(
        loginId: String,
        resetPasswordHash: String,
        newPassword: String,
    ): RepositoryResult<Unit> {
        val result =
            authApi.setNewPassword(
                loginId = loginId,
                key = resetPasswordHash,
                password = newPassword,
            )
        return mapper.mapApiResult(result, "set_password")
    }

    /**
     * Copies the cached identity fields into Crashlytics. Each null field is skipped, so it reads
     * only what cacheUserInfo or an earlier session stored.
     */
    override fun setFirebaseUserParams() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        datastore.userId?.let {
            crashlytics.setUserId(it)
            crashlytics.setCustomKey("userId", it)
        }
        datastore.accountId?.let { crashlytics.setCustomKey("accountId", it) }
        datastore.userEmail?.let { crashlytics.setCustomKey("userEmail", it) }
        datastore.firstName?.let { crashlytics.setCustomKey("userFirstName", it) }
        datastore.lastName?.let { crashlytics.setCustomKey("userLastName", it) }
    }

    /**
     * Refreshes the cached user info for an existing session. Any failure is handled like a failed
     * login: the whole session is cleared.
     */
    override suspend fun fetchCacheUserInfo(): RepositoryResult<Unit> {
        val userInfoAttempt =
            authApi
                .getUserInfo()
                .let { mapper.mapApiResponse(it, "[GET] /userInfo") }
                .flatMapSuspend {
                    cacheUserInfo(it)
                    setFirebaseUserParams()
                    RepositoryResult.success(Unit)
                }
        if (userInfoAttempt.result == null) clearSessionData()
        return userInfoAttempt
    }

    override suspend fun authorizeUser(
        email: String,
        password: String,
    ): RepositoryResult<Unit> =
        authApi
            .authorizeUser(
                email = email,
                password = password,
            ).let { mapper.mapApiResult(it, "[POST] /authorizeIP") }

    override suspend fun fetchZendeskRedirectUrl(): RepositoryResult<String> {
        val result = zendeskApi.getZendeskRedirect()
        return mapper.mapApiResponse(result, "[GET] /Zendesk")
    }

    /**
     * Clears the caches held by the other repositories first, then the datastore session.
     */
    override suspend fun clearSessionData() {
        permissionRepository.clearPermissions()
        collectionsRepository.clearCache()
        objectsRepository.clearMetaCache()
        datastore.clearSession()
    }

    /**
     * Cache user information to datastore:
     * - User info
     * - User team info
     * - Object sort order with visibility (used for rendering menu).
     * - User permissions
     */
    private suspend fun cacheUserInfo(userInfo: UserInfoApiModel) {
        datastore.userId = userInfo.userId
        datastore.accountId = userInfo.accountId
        datastore.firstName = userInfo.userDetails.firstname
        datastore.lastName = userInfo.userDetails.lastname
        datastore.userEmail = userInfo.userDetails.email
        // This must follow the five assignments above, because both it and setupPendo read userId,
        // accountId, names and email back from the datastore.
        setFirebaseUserParams()
        setupPendo()
        val userFormats =
            mapper.mapUserFormats(userInfo)
        datastore.setUserFormats(userFormats)

        // Only the key of each permission entry is passed on to the permission repository.
        val permissionList = userInfo.permissions.map { it.key }
        permissionRepository.setPermissions(permissionList)

        val collectionSortOrder = parseCollectionSortOrder(userInfo)
        collectionsRepository.cacheCollectionSortOrder(collectionSortOrder)

        // The team-id outcome is not returned. If that fetch fails, userTeamIds keeps its previous
        // value, and login or refresh still succeeds.
        fetchUserTeamIds().flatMap { teamIds -> datastore.userTeamIds = teamIds }
    }

    private suspend fun fetchUserTeamIds(): RepositoryResult<List<String>> =
        authApi
            .getUserTeamIds()
            .let { mapper.mapApiResponse(it, "[GET] User/getTeamIds") }

    /**
     * Parse sort order from userInfo, and convert it to a [CollectionSortOrderEntry] list.
     * Entries are either plain object ids or maps with an object id and a visibility flag.
     *
     * @param userInfo User's information.
     * @return A list of collection sort order entries.
     */
    private fun parseCollectionSortOrder(userInfo: UserInfoApiModel): List<CollectionSortOrderEntry> {
        var collectionSortOrder = emptyList<CollectionSortOrderEntry>()
        // A null objectSortOrder gives an empty list, so the collections cache is then given no
        // entries.
        userInfo.objectSortOrder?.let { list ->
            collectionSortOrder =
                list.mapNotNull {
                    // Each entry is mapped by its runtime type. For example, ["a", {objectId:"b",
                    // isVisible:false}, 5] becomes [a visible, b hidden], and the 5 is dropped by
                    // mapNotNull.
                    when (it) {
                        is String -> {
                            CollectionSortOrderEntry(
                                objectId = it,
                                isVisible = true,
                            )
                        }

                        is LinkedTreeMap<*, *> -> {
                            // Gson turns untyped JSON objects into LinkedTreeMap. If either key is
                            // missing, or holds another type, these casts throw instead of
                            // skipping the entry.
                            val objectId = it["objectId"] as String
                            val isVisible = it["isVisible"] as Boolean
                            CollectionSortOrderEntry(
                                objectId = objectId,
                                isVisible = isVisible,
                            )
                        }

                        else -> {
                            null
                        }
                    }
                }
        }
        return collectionSortOrder
    }

    private fun setupPendo() {
        // Switches the Pendo visitor using the visitor id and the accountId stored in the
        // datastore.
        Pendo.switchVisitor(datastore.pendoVisitorID, datastore.accountId, null, null)
    }
}
