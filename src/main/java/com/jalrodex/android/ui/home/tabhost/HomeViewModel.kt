/*
 * Drives the home tab host: on creation it loads permissions and collections and publishes the
 * result as a HomeUIModel through LiveData. Each load first posts Loading, then runs the
 * repository calls on the io dispatcher and posts either mapped tabs or passes the error to
 * handleError. networkStatus passes network values through and starts a new load when the
 * connection returns.
 */
package com.jalrodex.android.ui.home.tabhost

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.NetworkLiveData
import com.jalrodex.android.ui.home.tabhost.model.HomeUIModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(
    private val appDispatchers: AppDispatchers,
    private val collectionsRepository: CollectionsRepositoryContract,
    datastore: Datastore,
    private val uiMapper: HomeUIMapper,
    private val permissionRepository: PermissionRepository,
    private val network: NetworkLiveData,
    workManager: WorkManager
) : BaseViewModel(datastore, workManager) {

    private val _uiModel = MutableLiveData<HomeUIModel>()
    val uiModel: LiveData<HomeUIModel> = _uiModel
    /**
     * Starts true so that the first online value does not repeat the load the constructor already
     * started; only a false-to-true change reloads.
     */
    private var isConnected = true

    // Reloads the content when the connection comes back after being lost
    val networkStatus: LiveData<Boolean> = Transformations.map(network) { isOnline ->
        if (isOnline && !isConnected) {
            init()
        }
        // Updated after the check so that the comparison sees the previous state.
        isConnected = isOnline
        isOnline
    }

    init {
        init()
    }

    /**
     * preserveTabSelection is passed to the mapper: false at startup and on reconnect, true from
     * refreshContent.
     */
    private fun init(preserveTabSelection: Boolean = false) {
        viewModelScope.launch {
            _uiModel.postValue(HomeUIModel.Loading)
            withContext(appDispatchers.io) {
                permissionRepository.loadPermissions()
                val (pojoModels, error) = collectionsRepository.getCollections()
                // If neither models nor error are returned, nothing more is posted and the model
                // stays at Loading.
                pojoModels?.run { _uiModel.postValue(uiMapper.map(this, preserveTabSelection)) }
                error?.run { handleError(this) { closeScreen() } }
            }
        }
    }

    fun onRetryNetworkTapped() {
        // Only asks for a recheck; a reload follows through networkStatus if the status turns
        // online.
        network.checkNetwork()
    }

    fun refreshContent() {
        init(true)
    }
}
