/*
 * Writes the parent object id into another object under the given key on the IO dispatcher, then
 * refreshes the page on success and reports any error.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import kotlinx.coroutines.withContext

internal suspend fun WidgetViewModel.updateWidgetObject(
    externalKey: String,
    objectId: String,
    collectionId: String,
) {
    val dataField = mapOf(externalKey to parentObjectId)
    val (value, error) = withContext(appDispatchers.io) {
        objectsRepository.updateObject(
            objectId,
            collectionId,
            dataField,
        )
    }
    if (value != null) {
        refreshCurrentPageJob()
    }
    error?.let { handleError(it) }
}
