/*
 * Loads timezones by reading localized asset data through the injected AssetLoader and parsing it
 * as JSON with that loader's Gson into a list. The work runs on the IO dispatcher, and the caller
 * suspends until parsing ends.
 */
package com.jalrodex.android.data.repository.timezone

import com.google.gson.reflect.TypeToken
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.utils.assets.Asset
import com.jalrodex.android.utils.assets.AssetLoader
import com.jalrodex.android.utils.assets.TimezoneAsset
import com.jalrodex.android.utils.assets.getLocalizedData
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TimezoneRepositoryImpl(
    private val assetLoader: AssetLoader,
): TimezoneRepository {
    override suspend fun getTimezones(): RepositoryResult<List<TimezoneAsset>> {
        val asset: Asset<TimezoneAsset> = AssetLoader.TIMEZONES
        // Reads and parses the localized timezone asset on the IO dispatcher
        val timezones = withContext(Dispatchers.IO) {
            var result: List<TimezoneAsset> = emptyList()
            // join() makes the scope wait for this child job, so result is assigned before it is
            // returned.
            launch(Dispatchers.IO) {
                val data = assetLoader.appContext.getLocalizedData(asset)
                // The TypeToken keeps the array element type, so Gson builds TimezoneAsset objects
                // rather than generic maps.
                val type: Type = object : TypeToken<Array<TimezoneAsset>>() {}.type
                result = assetLoader.gson.fromJson<Array<TimezoneAsset>>(data, type).toList()
            }.join()
            result
        }
        return RepositoryResult.success(timezones)
    }
}
