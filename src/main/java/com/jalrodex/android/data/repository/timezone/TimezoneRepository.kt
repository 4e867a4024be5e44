/*
 * Suspending contract that supplies the timezone list wrapped in a RepositoryResult.
 */
package com.jalrodex.android.data.repository.timezone

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.utils.assets.TimezoneAsset

interface TimezoneRepository {
    suspend fun getTimezones() : RepositoryResult<List<TimezoneAsset>>
}
