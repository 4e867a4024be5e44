/*
 * Loads the widget's first page, optionally showing page loading, fetching on the IO dispatcher
 * with the collection id and search query, then handling the result as unqueried.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import kotlinx.coroutines.withContext

internal suspend fun WidgetViewModel.loadFirstPageJob(
    showPageLoading: Boolean,
    searchQuery: String = ""
) {
    if (showPageLoading) {
        showPageLoading()
    }
    withContext(appDispatchers.io) {
        val collectionId = requireCollectionConfig().collectionId
        fetchFirstPage(modelRequestCollectionId, parentObjectId, collectionId, searchQuery)
    }.also { result ->
        handleResult(result, isQueried = false)
    }
}
