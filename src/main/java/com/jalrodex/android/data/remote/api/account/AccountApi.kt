/*
 * Wraps the two account endpoints of AccountService, passing each Retrofit call through the
 * inherited apiCall so callers get an ApiResult instead of a raw Response.
 */
package com.jalrodex.android.data.remote.api.account

import com.jalrodex.android.data.remote.api.account.model.TicketInfoApiModel
import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel

class AccountApi(
    private val accountService: AccountService,
) : BaseApi() {

    suspend fun extendFreeTrial(): ApiResult<ResponseApiModel<Any>> = apiCall { accountService.extendFreeTrial() }

    suspend fun getTicketInfo(): ApiResult<TicketInfoApiModel> = apiCall { accountService.getTicketInfo() }
}
