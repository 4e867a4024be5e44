package com.jalrodex.android.ui.quickview.widgets.widget

import kotlinx.coroutines.withContext

/**
 * Create the specified [widgetObjectId] object related to the current [parentObjectId]
 * object through the relationship [fieldKey].
 * @param externalKey relationship field of the parent object
 * @param fieldKey relationship field of the related object
 * @param widgetObjectId id of selected object to associate
 * @param collectionId id of collection of related object
 */
internal suspend fun WidgetViewModel.createWidgetObject(
    externalKey: String,
    fieldKey: String,
    widgetObjectId: String,
    collectionId: String,
) {
    // The new object links both sides: externalKey points at the parent object and fieldKey at the
    // chosen widget object.
    val fieldsMap = mapOf(
        Pair(externalKey, parentObjectId),
        Pair(fieldKey, widgetObjectId)
    )
    val (createdObject, error) = withContext(appDispatchers.io) {
        objectsRepository.createObject(collectionId, fieldsMap)
    }
    // Success and error are checked separately, so a result carrying both refreshes the page and
    // reports the error.
    if (createdObject != null) {
        refreshCurrentPageJob()
    }
    if (error != null) {
        handleError(error)
    }
}
