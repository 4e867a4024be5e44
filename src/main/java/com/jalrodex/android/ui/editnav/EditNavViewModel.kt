/*
 * Loads collections and their saved order on the IO dispatcher, maps them into the screen model,
 * and saves the edited order and visibility back. The list is sent on uiModel, which only init
 * fills. Loading, refresh and errors go out as one-off events on uiUpdate.
 */
package com.jalrodex.android.ui.editnav

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.collections.model.CollectionSortOrderEntry
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.editnav.model.EditNavUIItem
import com.jalrodex.android.ui.editnav.model.EditNavUIModel
import com.jalrodex.android.ui.editnav.model.EditNavUIUpdates
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditNavViewModel(
		datastore: Datastore,
		workManager: WorkManager,
		private val appDispatchers: AppDispatchers,
		private val collectionsRepository: CollectionsRepositoryContract,
		private val uiMapper: EditNavUIMapper
) : BaseViewModel(datastore, workManager) {

	private val _uiModel = MutableLiveData<EditNavUIModel>()
	val uiModel: LiveData<EditNavUIModel> = _uiModel

	private val _uiUpdates = MutableLiveData<SingleEvent<EditNavUIUpdates>>()
	val uiUpdate: LiveData<SingleEvent<EditNavUIUpdates>> = _uiUpdates

	fun init() {
		viewModelScope.launch {
			_uiUpdates.value = EditNavUIUpdates.Loading(true).oneOff()
			// Both repository calls run in sequence off the main thread, and the pair is unpacked
			// back on the launching context.
			val (apiResult, sortOrderResult) = withContext(appDispatchers.io) {
				collectionsRepository.getCollections(true, true) to collectionsRepository.getCollectionSortOrder()
			}
			// Result and error are checked separately, so both could fire; with no result the
			// model keeps its old value.
			apiResult.result?.let {
				_uiModel.postValue(uiMapper.mapItems(it, sortOrderResult))
			}
			apiResult.error?.let { handleError(it) }
			_uiUpdates.value = EditNavUIUpdates.Loading(false).oneOff()
		}
	}

	fun onConfirmClick(items: List<EditNavUIItem>) {
		_uiUpdates.value = EditNavUIUpdates.Loading(true).oneOff()
		viewModelScope.launch {
			val apiResult = withContext(appDispatchers.io) {
				// List position sets the saved order, and each entry keeps only the id and visible
				// flag, e.g. [B hidden, A shown] saves as (B,false),(A,true).
				val sortOrderItems = items.map { item ->
					CollectionSortOrderEntry(item.collectionId, item.visible)
				}
				collectionsRepository.saveCollectionSortOrder(sortOrderItems)
			}
			apiResult.result?.let {
				// On success no Loading(false) is sent; only the Refresh event follows.
				_uiUpdates.value = EditNavUIUpdates.Refresh.oneOff()
			}
			apiResult.error?.let {
				handleError(it)
				_uiUpdates.value = EditNavUIUpdates.Loading(false).oneOff()
			}
		}
	}
}
