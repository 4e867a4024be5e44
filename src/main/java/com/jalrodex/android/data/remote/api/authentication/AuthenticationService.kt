/*
 * Declares the Retrofit suspend endpoints for authentication: form-encoded POSTs for login, reset
 * request, new password and IP authorization, plus GETs for user info and team ids. Retrofit
 * leaves null field values out of the form body, so a null dev_link is not sent.
 */
package com.jalrodex.android.data.remote.api.authentication

import android.os.Build
import com.jalrodex.android.data.remote.api.authentication.model.AuthResponseApiModel
import com.jalrodex.android.data.remote.api.authentication.model.UserInfoApiModel
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthenticationService {

    /**
     * The device field defaults to manufacturer and model joined by a hyphen, so a manufacturer
     * "M" with model "X" sends "M-X"; callers normally omit it.
     */
    @FormUrlEncoded
    @POST("authenticate")
    suspend fun loginEmailPassword(
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("device") device: String = "${Build.MANUFACTURER}-${Build.MODEL}",
    ): Response<AuthResponseApiModel>

    @FormUrlEncoded
    @POST("reset_password")
    suspend fun resetPasswordRequest(
        @Field("user") username: String?,
        @Field("dev_link") requestDevLink: Int? = null,
    ): Response<Unit>

    @FormUrlEncoded
    @POST("set_password")
    suspend fun setNewPassword(
        @Field("login_id") loginId: String?,
        @Field("key") key: String?,
        @Field("password") password: String?,
    ): Response<Unit>

    @GET("userInfo")
    suspend fun getUserInfo(): Response<ResponseApiModel<UserInfoApiModel>>

    @GET("User/getTeamIds")
    suspend fun getUserTeamIds(): Response<ResponseApiModel<List<String>>>

    /**
     * Posts the same username, password and device fields as authenticate, plus dev_link, to
     * authorizeIP.
     */
    @FormUrlEncoded
    @POST("authorizeIP")
    suspend fun authorizeUser(
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("device") device: String = "${Build.MANUFACTURER}-${Build.MODEL}",
        @Field("dev_link") requestDevLink: Int? = null,
    ): Response<Unit>
}
