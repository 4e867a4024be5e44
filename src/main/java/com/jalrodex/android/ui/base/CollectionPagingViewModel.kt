/*
 * Base view model for screens that show one collection as a paged list, with optional group
 * selection, search and FAB actions. init stores the filter condition and page size, sets up
 * collection metadata through the parent class, restores this collection's saved group and then
 * loads the first page. loadFirstPageJob fetches through the subclass's fetchFirstPage and passes
 * the result to handleResult. onGroupSelected saves or clears the chosen group, then reloads. init
 * must finish setting up metadata before any load, because loading reads the collection id from
 * requireCollectionConfig.
 */
package com.jalrodex.android.ui.base

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.groups.model.Group
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.model.Filterable
import com.jalrodex.android.ui.base.model.HasId
import com.jalrodex.android.ui.base.model.PageUIModel
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fetches data from a collection API endpoint and displays it in a paged list.
 * Supports the following optional features:
 *  - Group selector
 *  - Search
 *  - FAB actions
 *
 * On first load these screens should call [init] method with paging and search params.
 **/
abstract class CollectionPagingViewModel<API : HasId, UI : PageUIModel<Item>, Item : Filterable>(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager
) : PagingViewModel<API, UI, Item>(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Set by init and passed unchanged to every fetchFirstPage call.
     */
    private var condition: String? = null
    private var pageSize: Int? = null

    protected var currentGroup: Group = Group.All()

    open fun init(
        context: Context,
        collectionId: String,
        condition: String? = null,
        pageSize: Int? = null,
        showGroupSelector: Boolean = true
    ): Job = viewModelScope.launch {
        this@CollectionPagingViewModel.condition = condition
        // A page size of 0 is stored as null, so 0 becomes null and 25 stays 25.
        this@CollectionPagingViewModel.pageSize = if (pageSize == 0) null else pageSize
        // If metadata setup fails, init stops here: the group is not restored and no page is
        // loaded.
        val success = super.initializeCollectionMeta(context, collectionId)

        if (success) {
            if (showGroupSelector) {
                // Without a saved group for this collection, the group falls back to All. When
                // showGroupSelector is false, currentGroup keeps its current value.
                currentGroup = datastore.getSelectedGroup(
                    collectionId
                ) ?: Group.All()
            }
            // Joining makes the job returned by init complete only after the first page load
            // finishes.
            loadFirstPageJob().join()
        }
    }

    open fun onGroupSelectorClicked() = Unit

    open fun onFABActionClicked() = Unit

    override fun loadFirstPageJob(
        showPageLoading: Boolean,
        noCache: Boolean,
        searchQuery: String?,
    ) = viewModelScope.launch {
        if (showPageLoading) {
            showPageLoading()
        }

        // The fetch runs on the IO dispatcher. handleResult then runs back in the viewModelScope
        // context.
        val result = withContext(appDispatchers.io) {
            fetchFirstPage(
                requireCollectionConfig().collectionId,
                searchQuery,
                condition,
                pageSize,
                noCache
            )
        }

        handleResult(result, false)
    }

    fun onGroupSelected(item: SelectionResultItem) {
        val collectionId = requireCollectionConfig().collectionId
        // Only Named items change the group. Any other item returns early, with no state change
        // and no reload.
        val newGroup = when (item) {
            is SelectionResultItem.Named -> {
                // A non-numeric id makes toInt throw NumberFormatException.
                val itemId = item.id.toInt()

                // Id 0 means All and clears the saved choice. Id 7 named "X" becomes System(7,
                // "X") and is saved for this collection.
                val group = if (itemId == 0) {
                    Group.All().also {
                        datastore.removeSelectedGroup(collectionId)
                    }
                } else {
                    Group.System(itemId, item.name).also {
                        datastore.setSelectedGroup(collectionId, it)
                    }
                }

                group
            }

            else -> return
        }

        currentGroup = newGroup
        // The reload job is started but not joined, so this returns before loading ends.
        loadFirstPageJob()
    }

    /**
     * Subclasses supply the actual request. This class passes in the stored condition and page
     * size.
     */
    protected abstract suspend fun fetchFirstPage(
        collectionId: String,
        searchQuery: String?,
        condition: String?,
        pageSize: Int? = null,
        noCache: Boolean = false
    ): RepositoryResult<Page<API>>
}
