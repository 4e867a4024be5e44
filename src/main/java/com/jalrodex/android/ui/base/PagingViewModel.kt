/*
 * Shows one page of repository items at a time and turns it into a UI model. The current page
 * lives in `_page`, and a `MediatorLiveData` maps every new page through the subclass's `map` into
 * `uiModel`. Quick search filters the items already loaded. Deep search asks `loadFirstPageJob` to
 * fetch the first page again with the query. Next, previous and refresh loads run on the io
 * dispatcher and go through `handleResult`, which replaces `_page` and so rebuilds the UI.
 */
package com.jalrodex.android.ui.base

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.model.Filterable
import com.jalrodex.android.ui.base.model.HasId
import com.jalrodex.android.ui.base.model.PageUIModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class PagingViewModel<T : HasId, UI : PageUIModel<Item>, Item : Filterable>(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Every UI model comes from this page, so setting or posting it runs the mediator observer in
     * `init` again.
     */
    protected val _page = MutableLiveData<Page<T>>()

    private val _uiModel = MediatorLiveData<UI>()

    val uiModel: LiveData<UI>
        get() = _uiModel

    private val _searchEnabled = MutableLiveData<Boolean>()

    val searchEnabled: LiveData<Boolean>
        get() = _searchEnabled

    /**
     * These are the mapped items of the newest page; `filterCurrentPage` matches against them.
     */
    private var originalItems: List<Item>? = null

    val currentSearchQuery = ObservableField<String>("")

    /**
     * When this is true, the current query filters the loaded items locally and no new page is
     * fetched.
     */
    protected var isQuickSearch = false
        private set

    init {
        // A null page is ignored. While a query or quick search is active, a new page is filtered
        // again instead of shown in full, so results stay narrowed across page changes.
        _uiModel.addSource(_page) {
            if (it == null) return@addSource
            // Keep the unfiltered items so a local search can be applied to them later
            originalItems = map(it, isQuickSearch).items

            if (currentSearchQuery.get().isNullOrEmpty() && !isQuickSearch) {
                _uiModel.value = map(it, isQuickSearch)
            } else {
                filterCurrentPage("${currentSearchQuery.get()}")
            }
        }
    }

    protected abstract fun map(page: Page<T>, isLocallyFiltered: Boolean): UI

    protected abstract fun showPageLoading()

    /**
     * Closing hides search and reloads the first page with no query, and `isQuickSearch` ends
     * false. Clearing without closing, during quick search, shows the whole loaded page again, and
     * `isQuickSearch` ends true.
     */
    fun clearSearch(isClose: Boolean) {
        if (isClose) _searchEnabled.value = false
        currentSearchQuery.set("")

        if (isQuickSearch && !isClose) {
            clearQuickViewResults()
        } else {
            loadFirstPageJob(false)
        }

        isQuickSearch = !isClose
    }

    /**
     * An empty query outside quick search reloads the unfiltered first page and switches to quick
     * mode. Any other query is stored and applied locally, so typing "ab" keeps only the items
     * whose `match("ab")` is true.
     */
    fun searchQueryChanged(searchQuery: String) {
        if (!isQuickSearch && searchQuery.isEmpty()) {
            loadFirstPageJob(false)
            isQuickSearch = true
        } else {
            currentSearchQuery.set(searchQuery)
            isQuickSearch = true
            filterCurrentPage(searchQuery)
        }
    }

    /**
     * Quick mode is turned off before the reload so the observer shows the fetched page without
     * filtering it again.
     */
    fun onDeepSearchRequested() {
        isQuickSearch = false
        loadFirstPageJob(false, searchQuery = currentSearchQuery.get())
    }

    /**
     * Matching is done on UI items, then the page's own items with the same ids are kept, so `map`
     * still gets domain objects. An empty page or no saved items leaves the UI unchanged. A blank
     * query keeps everything.
     */
    private fun filterCurrentPage(query: String) {
        (_page.value as? Page.NonEmptyPage)?.let { currentPage ->
            val pageItems = originalItems?.filter { query.isBlank() || it.match(query) } ?: return
            val pageItemsIds = pageItems.map { it.id }

            val filteredPageItems = currentPage.items.filter {
                pageItemsIds.contains(it.id)
            }
            _uiModel.value = map(
                currentPage.copy(items = filteredPageItems), isQuickSearch
            )
        }
    }

    /**
     * Setting the same value runs the observer again. Because the query was just set to empty, the
     * filter keeps every item.
     */
    protected fun clearQuickViewResults() {
        _page.value = _page.value
    }

    fun refreshPage() {
        refreshCurrentPageJob()
    }

    /**
     * Returns the removed items. Removing all three ids from a three-item page yields an
     * `EmptyPage`, marked as queried if search text is present. `postValue` applies the change
     * asynchronously.
     */
    protected fun removeItemsFromUI(itemIds: List<String>): List<T> {
        val currentPage = _page.value as Page.NonEmptyPage<T>

        val items = currentPage.items.toMutableList()
        val currentRemoved = items.filter { itemIds.contains(it.id) }
        items.removeAll(currentRemoved)

        val page = if (items.isEmpty()) {
            Page.EmptyPage<T>(
                !currentSearchQuery.get().isNullOrEmpty(),
                _page.value?.pageSettings,
                currentPage.listFields
            )
        } else {
            currentPage.copy(items = items)
        }
        _page.postValue(page)

        return currentRemoved
    }

    /**
     * The new item goes at the end. An empty page becomes non-empty through `withItems`, and a
     * page that was never loaded stays null.
     */
    fun addItem(item: T) {
        val page = when (val currentPage = _page.value) {
            is Page.NonEmptyPage -> {
                val items = currentPage.items.toMutableList()
                items.add(item)
                currentPage.copy(items = items)
            }
            is Page.EmptyPage -> {
                currentPage.withItems(listOf(item))
            }
            null -> {
                null
            }
        }

        _page.postValue(page)
    }

    /**
     * A page is set at once. An error is reported, then an empty page is posted that carries the
     * search flag.
     */
    open fun handleResult(result: RepositoryResult<Page<T>>, isQueried: Boolean) {
        val (page, error) = result
        page?.let {
            _page.value = it
        }
        error?.let {
            handleError(it)
            _page.postValue(Page.EmptyPage(isQueried, null, ""))
        }
    }

    /**
     * An empty page has no next page, so nothing is loaded. The loading state is shown before the
     * fetch leaves the main thread.
     */
    fun onNextPageTapped() =
        viewModelScope.launch {
            val currentPage = _page.value
            if (currentPage is Page.EmptyPage) return@launch

            showPageLoading()

            val result = withContext(appDispatchers.io) {
                (currentPage as Page.NonEmptyPage).nextPage.get()
            }

            handleResult(result, !currentSearchQuery.get().isNullOrEmpty())
        }

    fun onPreviousPageTapped() =
        viewModelScope.launch {
            showPageLoading()

            val result = withContext(appDispatchers.io) {
                (_page.value as Page.NonEmptyPage).previousPage.get()
            }

            handleResult(result, !currentSearchQuery.get().isNullOrEmpty())
        }

    /**
     * With no items to refresh, this falls back to a first-page load that keeps the current query.
     * With `noCache`, collection meta is fetched again before the page itself.
     */
    fun refreshCurrentPageJob(
        showPageLoading: Boolean = false,
        noCache: Boolean = false
    ) = viewModelScope.launch {
        val currentPage = _page.value

        if (currentPage is Page.EmptyPage) {
            loadFirstPageJob(showPageLoading, noCache, currentSearchQuery.get())
            return@launch
        }

        if (currentPage !is Page.NonEmptyPage) return@launch

        if (noCache) {
            withContext(appDispatchers.io) {
                objectsRepository.getCollectionMeta(
                    requireCollectionConfig().collectionId, noCache
                )
            }
        }

        val result = withContext(appDispatchers.io) {
            currentPage.refreshCurrentPage.get()
        }

        handleResult(result, !currentSearchQuery.get().isNullOrEmpty())
    }

    fun onSearchMenuClicked() {
        _searchEnabled.value = true
    }

    fun onSearchCloseClicked() {
        clearSearch(true)
    }

    /**
     * Subclasses start the first-page load here. The optional query is what separates a deep
     * search from a plain reload.
     */
    abstract fun loadFirstPageJob(
        showPageLoading: Boolean = true,
        noCache: Boolean = false,
        searchQuery: String? = null
    ): Job

}
