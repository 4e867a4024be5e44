/*
 * Declares the user and session operations that the repository provides: fetching cached user
 * info, authentication, password reset, trial extension, a redirect URL and analytics user
 * parameters. Most return a RepositoryResult, while clearSessionData and setFirebaseUserParams
 * return nothing, and only setFirebaseUserParams is not suspending.
 */
package com.jalrodex.android.data.repository.user

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult

interface UserRepositoryContract {
    suspend fun fetchCacheUserInfo() : RepositoryResult<Unit>
    suspend fun authorizeUser(email: String, password: String): RepositoryResult<Unit>
    suspend fun loginEmailPassword(email: String, password: String) : RepositoryResult<Unit>
    suspend fun clearSessionData()
    suspend fun resetPasswordRequest(email: String): RepositoryResult<Unit>
    suspend fun setNewPassword(loginId: String, resetPasswordHash: String, newPassword: String): RepositoryResult<Unit>
    suspend fun extendFreeTrial(): RepositoryResult<ResponseApiModel<Any>>
    suspend fun fetchZendeskRedirectUrl(): RepositoryResult<String>
    fun setFirebaseUserParams()
}
