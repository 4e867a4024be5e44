/*
 * Fetches a redirect target as a string payload inside the common response envelope, wrapped by
 * apiCall into an ApiResult.
 */
package com.jalrodex.android.data.remote.api.zendesk

import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel

class ZendeskApi(private val zendeskService: ZendeskService) : BaseApi() {
    /**
     * Takes no arguments because every request parameter is fixed in the service annotation.
     */
    suspend fun getZendeskRedirect(): ApiResult<ResponseApiModel<String>> = apiCall { zendeskService.getZendeskRedirect() }
}
