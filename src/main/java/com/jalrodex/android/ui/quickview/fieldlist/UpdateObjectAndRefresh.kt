package com.jalrodex.android.ui.quickview.fieldlist

import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.quickview.fieldlist.model.FieldListUIUpdate
import kotlinx.coroutines.withContext

/**
 * Sends the request to the repository to update a given object with a set of field updates.
 * Will handle refreshing the UI with the updated value if required.
 *
 * @param[objectId] The ID of the object to be updated.
 * @param[data] A list of field values to be supplied to the object.
 */
internal suspend fun FieldListViewModel.updateObjectAndRefresh(objectId: String, data: List<Field.Value>) {

    val (success, error) = withContext(appDispatchers.io) {
        objectsRepository.updateObject(objectId, collectionId, data)
    }
    success?.let {
        // On success, the quick view is refreshed, editing mode is switched off and the fields are
        // fetched again for this object.
        _uiUpdates.postValue(oneOff(FieldListUIUpdate.RefreshQuickView(objectId)))
        refreshEditingMode(false)
        fetchFields(
            collectionId = collectionId,
            objectId = objectId,
            isOverview = isOverview
        )
    }
    // The error is checked on its own rather than as an else branch, so it is handled even if
    // success is also set.
    error?.also {
        handleError(it)
    }
}
