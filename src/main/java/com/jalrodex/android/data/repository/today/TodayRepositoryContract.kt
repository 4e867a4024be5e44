/*
 * Declares the suspending fetch of today's stats, returned wrapped in a RepositoryResult.
 */
package com.jalrodex.android.data.repository.today

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.today.model.TodayStats

interface TodayRepositoryContract {
    suspend fun getTodayStats(): RepositoryResult<TodayStats>
}
