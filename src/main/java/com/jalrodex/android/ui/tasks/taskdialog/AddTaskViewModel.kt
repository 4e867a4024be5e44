/*
 * Loads one collection's metadata and publishes its color as an AddTaskUIModel. The shared base
 * class provides the collection metadata. init must run before uiModel emits anything.
 */
package com.jalrodex.android.ui.tasks.taskdialog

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
import com.jalrodex.android.ui.tasks.taskdialog.model.AddTaskUIModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddTaskViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    private val _uiModel = MutableLiveData<AddTaskUIModel>()
    val uiModel: LiveData<AddTaskUIModel> = _uiModel

    /**
     * Each call launches a new job. The config is read only after initializeCollectionMeta
     * returns, so requireCollectionConfig finds the collection that was just loaded. Setting value
     * directly works because viewModelScope runs on the main thread.
     */
    fun init(context: Context, collectionId: String): Job = viewModelScope.launch {
        initializeCollectionMeta(context, collectionId)
        _uiModel.value = AddTaskUIModel(requireCollectionConfig().color)
    }
}
