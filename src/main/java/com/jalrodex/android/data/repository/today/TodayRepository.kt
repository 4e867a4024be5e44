/*
 * Fetches today's stats from TodayApi and converts them to TodayStats with TodayMapper,
 * implementing TodayRepositoryContract.
 */
package com.jalrodex.android.data.repository.today

import com.jalrodex.android.data.remote.api.today.TodayApi
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.today.model.TodayStats

class TodayRepository(
    private val api: TodayApi,
    private val mapper: TodayMapper,
) : TodayRepositoryContract {
    override suspend fun getTodayStats(): RepositoryResult<TodayStats> {
        // mapApiResponse gets the raw response labelled "todayStats", and flatMap then applies the
        // TodayStats conversion to its result.
        return mapper.mapApiResponse(api.getTodayStats(), "todayStats").flatMap(mapper::map)
    }
}
