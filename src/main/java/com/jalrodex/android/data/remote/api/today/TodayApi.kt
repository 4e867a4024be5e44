/*
 * Fetches today's statistics by handing the service's suspending request to apiCall, inherited
 * from BaseApi, which turns it into an ApiResult.
 */
package com.jalrodex.android.data.remote.api.today

import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.today.model.TodayStatsApiModel

class TodayApi(private val todayService: TodayService) : BaseApi() {

    suspend fun getTodayStats(): ApiResult<ResponseApiModel<TodayStatsApiModel>> = apiCall {
        todayService.getTodayStats()
    }
}
