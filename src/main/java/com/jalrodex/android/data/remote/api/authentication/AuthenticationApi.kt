/*
 * Exposes login, password reset, user info, team id and IP authorization calls, each delegating to
 * AuthenticationService inside apiCall so results come back as ApiResult values. Endpoints that
 * only confirm a request yield ApiResult<Unit>, while user info and team ids stay wrapped in
 * ResponseApiModel.
 */
package com.jalrodex.android.data.remote.api.authentication

import com.jalrodex.android.data.remote.api.authentication.model.AuthResponseApiModel
import com.jalrodex.android.data.remote.api.authentication.model.UserInfoApiModel
import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel

class AuthenticationApi(
    private val authenticationService: AuthenticationService,
) : BaseApi() {

    suspend fun loginEmailPassword(
        email: String?,
        password: String?,
    ): ApiResult<AuthResponseApiModel> = apiCall { authenticationService.loginEmailPassword(email, password) }

    /**
     * Passes null for the dev_link field explicitly instead of relying on the service default, so
     * the form carries only the user field.
     */
    suspend fun resetPasswordRequest(
        email: String?,
    ): ApiResult<Unit> = apiCall { authenticationService.resetPasswordRequest(email, null) }

    suspend fun setNewPassword(
        loginId: String?,
        key: String?,
        password: String?,
    ): ApiResult<Unit> = apiCall { authenticationService.setNewPassword(loginId, key, password) }

    suspend fun getUserInfo(): ApiResult<ResponseApiModel<UserInfoApiModel>> = apiCall { authenticationService.getUserInfo() }

    suspend fun getUserTeamIds(): ApiResult<ResponseApiModel<List<String>>> = apiCall { authenticationService.getUserTeamIds() }

    /**
     * Leaves the device field to the service's default manufacturer-model string and sends
     * dev_link as null.
     */
    suspend fun authorizeUser(
        email: String?,
        password: String?,
    ): ApiResult<Unit> = apiCall { authenticationService.authorizeUser(email, password, requestDevLink = null) }
}
