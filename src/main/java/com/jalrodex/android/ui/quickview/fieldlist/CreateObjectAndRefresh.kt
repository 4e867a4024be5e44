package com.jalrodex.android.ui.quickview.fieldlist

import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.quickview.fieldlist.model.FieldListUIUpdate
import kotlinx.coroutines.withContext

/**
 * Sends the request to the repository to create a new object with the supplied list of fields.
 * Will handle refreshing the UI in the correct way given the entity type is an object or a widget.
 *
 * @param[data] A list of field values to be supplied to the new object.
 */
internal suspend fun FieldListViewModel.createObjectAndRefresh(data: List<Field.Value>) {
    _uiUpdates.value = oneOff(FieldListUIUpdate.ShowLoadingView(true))
    // The repository returns an id and an error as a pair. Each is checked on its own, so both,
    // one or neither may act.
    val (newId, error) = withContext(appDispatchers.io) {
        objectsRepository.createObject(collectionId, data)
    }
    newId?.let {
        _uiUpdates.value = oneOff(FieldListUIUpdate.Refresh(newId, isWidgetCreate))
    }
    error?.let { handleError(it) }
    // The loading view is cleared whether an id, an error or neither came back.
    _uiUpdates.value = oneOff(FieldListUIUpdate.ShowLoadingView(false))
}
