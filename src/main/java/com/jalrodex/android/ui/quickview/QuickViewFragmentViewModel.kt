/*
 * Builds the quick view screen's UI model once the parent collection's metadata has loaded, and
 * publishes it through LiveData. init launches a coroutine in viewModelScope that asks the base
 * class to initialize metadata for the parent collection. Only when that reports success is the
 * model built, taking the collection color from requireCollectionConfig.
 */
package com.jalrodex.android.ui.quickview

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.quickview.model.QuickViewFragmentUIModel
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QuickViewFragmentViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    private val _uiModel = MutableLiveData<QuickViewFragmentUIModel>()
    /**
     * Exposes the same object read-only, so observers see every value set on _uiModel.
     */
    val uiModel = _uiModel as LiveData<QuickViewFragmentUIModel>

    /**
     * Returns the launched Job so callers can wait on or cancel it; each call launches a new
     * coroutine, and a later success replaces the earlier model.
     */
    fun init(context: Context, collectionId: String, parentCollectionId: String, mode: QuickViewMode, tabIndex: Int? = null): Job {
        return viewModelScope.launch {
            if (initializeCollectionMeta(context, parentCollectionId)) {
                // Set through value rather than postValue, which relies on viewModelScope running
                // on the main thread.
                _uiModel.value = QuickViewFragmentUIModel(
                    collectionId = collectionId,
                    parentCollectionId = parentCollectionId,
                    collectionColor = requireCollectionConfig().color,
                    mode = mode,
                    tabIndex = tabIndex
                )
            }
        }
    }
}
