/*
 * Reads a JSON array asset from the app's packaged files on the IO dispatcher and turns it into a
 * list of the asset's element type. The suspend overload wraps the callback overload, joining its
 * job so the list is filled before it returns.
 */
package com.jalrodex.android.utils.assets

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrodex.android.app.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AssetLoader (
    val appDispatchers: AppDispatchers,
    val appContext: Context
) {
    companion object {
        val TIMEZONES = Asset.TIMEZONES
    }

    val gson = Gson()

    suspend inline fun <reified T> loadAsset(asset: Asset<T>): List<T> = withContext(Dispatchers.IO) {
        var items: List<T> = listOf()
        loadAsset(this, asset) { items = it }.join()

        items
    }

    inline fun <reified T> loadAsset(
        scope: CoroutineScope,
        asset: Asset<T>,
        crossinline onSuccess: (inWorldData: List<T>) -> Unit
    ): Job =
        scope.launch(Dispatchers.IO) {
            val assetJson = appContext.getLocalizedData(asset)
            // The anonymous TypeToken keeps the caller's reified element type, so Gson builds an
            // array of that type.
            val array: Array<T> = gson.fromJson(assetJson, object : TypeToken<Array<T>>() {}.type)
            onSuccess(array.toList())
        }
}
