/*
 * Retrofit interface for today's statistics: one suspending GET whose relative path resolves
 * against the client's base URL, returning the raw Response around the common envelope.
 */
package com.jalrodex.android.data.remote.api.today

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.today.model.TodayStatsApiModel
import retrofit2.Response
import retrofit2.http.GET

interface TodayService {
    @GET("todayStats")
    suspend fun getTodayStats(): Response<ResponseApiModel<TodayStatsApiModel>>
}
