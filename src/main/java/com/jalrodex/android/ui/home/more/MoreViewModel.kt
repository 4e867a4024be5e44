/*
 * Backs the "More" screen by loading collections off the main thread and combining them with fixed
 * action entries into a model that the screen observes. `fetchMoreItems` builds the model and
 * caches its items, which search then filters. One-off events in `uiUpdate` drive the loading
 * state, search toggling, navigation and logout. Search results are always rebuilt from the cached
 * items, so nothing can be filtered until a load has stored them.
 */
package com.jalrodex.android.ui.home.more

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.home.more.model.ActionType
import com.jalrodex.android.ui.home.more.model.HELP_CENTER
import com.jalrodex.android.ui.home.more.model.LOGOUT
import com.jalrodex.android.ui.home.more.model.MoreUIItem
import com.jalrodex.android.ui.home.more.model.MoreUIModel
import com.jalrodex.android.ui.home.more.model.MoreUIUpdates
import com.jalrodex.android.ui.home.more.model.SETTINGS
import com.jalrodex.android.ui.home.more.model.TODAY
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoreViewModel(
    datastore: Datastore,
    workManager: WorkManager,
    private val appDispatchers: AppDispatchers,
    private val collectionsRepository: CollectionsRepositoryContract,
    private val uiMapper: MoreUIMapper,
    private val permissionRepository: PermissionRepository,
    private val userRepository: UserRepositoryContract,
    private val objectsRepository: ObjectsRepositoryContract
) : BaseViewModel(datastore, workManager) {

    private val _uiModel = MutableLiveData<MoreUIModel>()
    private val _uiUpdates = MutableLiveData<SingleEvent<MoreUIUpdates>>()
    val uiModel: LiveData<MoreUIModel> = _uiModel
    val uiUpdate: LiveData<SingleEvent<MoreUIUpdates>> = _uiUpdates

    /**
     * Last unfiltered item list from a successful load; null until then, and search treats that as
     * empty.
     */
    private var items: List<MoreUIItem>? = null

    /**
     * Current query, kept so the screen can highlight matches; reset to empty whenever search is
     * cleared.
     */
    var highlightSearchTerm: String = ""

    fun init(pullToRefresh: Boolean = false) {
        fetchMoreItems(pullToRefresh)
    }

    /**
     * A true `forceRefresh` passes false to the repository, and the default passes true.
     */
    private fun fetchMoreItems(forceRefresh: Boolean = false) = viewModelScope.launch {
        _uiUpdates.value = oneOff(MoreUIUpdates.Loading(true))

        // The repository returns a pair in which the data and the error are each nullable, so both
        // branches below may run.
        val (collections, collectionsError) = withContext(appDispatchers.io) {
            collectionsRepository.getCollections(!forceRefresh)
        }

        collections?.let { data ->
            val uiItems = getAvailableTopMoreItems()
            val bottomItems = getAvailableBottomMoreItems()
            val model = uiMapper.mapItems(uiItems, data, bottomItems)
            // Cached before posting so that later filtering works on the full list rather than a
            // filtered one.
            items = model.items
            _uiModel.postValue(model)
        }

        collectionsError?.let { error ->
            handleError(error)
        }

        // Sent after both branches, so loading ends whether the fetch succeeded, failed or
        // returned nothing.
        _uiUpdates.value = oneOff(MoreUIUpdates.Loading(false))
    }

    // Action types: 1 = today, 2 = settings, 3 = help center, 4 = logout
    @ActionType
    private fun getAvailableTopMoreItems(): List<Int> = mutableListOf<Int>().apply {
        // The today entry needs both the dashboard permission and the stored preference; otherwise
        // the top list is empty.
        if (permissionRepository.canViewDashboard() && datastore.showTodayStats) add(1)
    }

    @ActionType
    private fun getAvailableBottomMoreItems(): List<Int> = mutableListOf<Int>().apply {
        add(2)
        add(3)
        add(4)
    }

    fun onMoreItemClick(item: MoreUIItem) {
        // Search is closed and reset before navigating, so returning to this screen shows the full
        // list.
        onSearchCloseClicked()
        clearSearch()
        when (item) {
            is MoreUIItem.MoreUIItemCollection -> _uiUpdates.value =
                oneOff(MoreUIUpdates.ShowCollectionScreen(item.collectionId))

            is MoreUIItem.MoreUIItemAction -> when (item.type) {
                TODAY -> _uiUpdates.postValue(oneOff(MoreUIUpdates.ShowTodayScreen))
                SETTINGS -> _uiUpdates.postValue(oneOff(MoreUIUpdates.ShowSettingsScreen))
                HELP_CENTER -> _uiUpdates.postValue(oneOff(MoreUIUpdates.ShowHelpCenter))
                LOGOUT -> logout()
            }
        }
    }

    fun onSearchClicked() {
        _uiUpdates.value = oneOff(MoreUIUpdates.ToggleSearch(true))
    }

    fun filterItems(query: String, context: Context) {
        highlightSearchTerm = query
        // Names are resolved with the given context and matched as substrings, ignoring case; a
        // query of "set" matches "Settings".
        _uiModel.value = MoreUIModel(items?.filter {
            it.name.resolve(context).contains(query, true)
        } ?: listOf())
    }

    fun onSearchCloseClicked() {
        _uiUpdates.value = oneOff(MoreUIUpdates.ToggleSearch(false))
        clearSearch()
    }

    fun clearSearch() {
        highlightSearchTerm = ""
        // Restores the cached items, or an empty model if no load has finished.
        _uiModel.value = MoreUIModel(items ?: listOf())
    }

    /**
     * Session data is cleared on the IO dispatcher before the login screen event is sent.
     */
    private fun logout() = viewModelScope.launch {
        withContext(appDispatchers.io) {
            userRepository.clearSessionData()
        }
        _uiUpdates.value = oneOff(MoreUIUpdates.ShowLoginScreen)
    }

}
