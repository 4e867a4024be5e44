/*
 * Presents a fixed, in-memory list of entries for the user to pick from, built on the collection
 * paging base class. init stores the color override, creates the selection handler, maps the given
 * list into items, then runs the base init and waits for it. fetchFirstPage hands those items back
 * as a single page, and map wraps them with a color and sets their selection flags. Selection
 * results reach the screen as one-off events on listUpdates. init must run before anything reads
 * selectionHandler or items, since both are lateinit.
 */
package com.jalrodex.android.ui.list

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.CollectionPagingViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.selection.SelectionHandler
import com.jalrodex.android.ui.base.selection.SelectionHandlerImpl
import com.jalrodex.android.ui.list.model.ListItemUIModel
import com.jalrodex.android.ui.list.model.ListUIModel
import com.jalrodex.android.ui.list.model.ListUIUpdates
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ListViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val uiMapper: ListUIMapper
) : CollectionPagingViewModel<ListItemUIModel, ListUIModel, ListItemUIModel>(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Assigned inside init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var selectionHandler: SelectionHandler<ListItemUIModel>
    private val _listUpdates = MutableLiveData<SingleEvent<ListUIUpdates>>()
    val listUpdates: LiveData<SingleEvent<ListUIUpdates>> = _listUpdates

    /**
     * Filled in init before the base init runs, so fetchFirstPage has data to return.
     */
    private lateinit var items: List<ListItemUIModel>
    private var collectionColorOverride: ColorUIModel? = null

    fun init(context: Context, collectionId: String, list: ListItems, colors: ListItems?,
             collectionColorOverride: ColorUIModel?, allowMultiSelect: Boolean, allowNoSelect: Boolean, selectedIds: Set<String>): Job = viewModelScope.launch {
        this@ListViewModel.collectionColorOverride = collectionColorOverride
        // In multi-select mode, clicks go to the default handler. In single-select mode, every
        // click confirms at once and returns true.
        selectionHandler = object : SelectionHandlerImpl<ListItemUIModel>(allowMultiSelect, false, selectedIds) {
            override fun onItemClicked(item: ListItemUIModel): Boolean {
                return if (allowMultiSelect) {
                    super.onItemClicked(item)
                } else {
                    // Selecting none is a special case.  No other selections are possible in this
                    // case so we confirm the none selection immediately
                    if (item is ListItemUIModel.SelectNone) {
                        // SelectNone confirms an empty id list, the same result onCheckmarkTapped
                        // gives when only SelectNone is selected.
                        _listUpdates.value = oneOff(ListUIUpdates.OnSelectionConfirmed(listOf()))
                    } else {
                        // For example, tapping an item with id "a" emits
                        // OnSelectionConfirmed(["a"]).
                        _listUpdates.value = oneOff(ListUIUpdates.OnSelectionConfirmed(listOf(item.id)))
                    }
                    true
                }
            }

            override fun onSelectionChanged(allSelected: Boolean, qtySelected: Int, title: TextUIModel) {
                // postValue may be called from any thread, but rapid posts can merge, so only the
                // latest toggle state is delivered.
                _listUpdates.postValue(oneOff(ListUIUpdates.ToggleSelectAllUI(allSelected)))
            }
        }
        items = uiMapper.map(list, colors, allowNoSelect)

        // join makes the Job returned by init finish only after the base init has completed.
        super.init(context, collectionId, null, null, false).join()
    }

    /**
     * All arguments are ignored. Search, condition and page size have no effect, and the whole
     * list is always one page.
     */
    override suspend fun fetchFirstPage(collectionId: String, searchQuery: String?, condition: String?, pageSize: Int?, noCache: Boolean): RepositoryResult<Page<ListItemUIModel>> =
        RepositoryResult.success(Page.NonEmptyPage.create(items))

    override fun onCollectionConfigLoaded() {
        selectionHandler.setCollectionColor(requireCollectionConfig().color)
    }

    override fun map(page: Page<ListItemUIModel>, isLocallyFiltered: Boolean): ListUIModel {
        // An explicit override wins. Otherwise the color comes from the loaded collection config.
        val collectionColor = collectionColorOverride ?: ColorUIModel.ofColorRes(requireCollectionConfig().colorRes)
        // Assumes the page is non-empty, which fetchFirstPage always produces. Any other Page type
        // would fail this cast.
        val nonEmptyPage = page as Page.NonEmptyPage<ListItemUIModel>
        val listUIModel = ListUIModel(collectionColor, nonEmptyPage.items)

        // With everything selected, every item is flagged directly. Otherwise the handler brings
        // the items' flags in line with its current selection.
        if (selectionHandler.allSelected) {
            nonEmptyPage.items.forEach { it.isSelected = true }
        } else {
            selectionHandler.updateStubs(nonEmptyPage.items)
        }
        return listUIModel

    }

    fun onCheckmarkTapped() {
        _listUpdates.value = oneOff(
            ListUIUpdates.OnSelectionConfirmed(selectionHandler.selection().mapNotNull {
                when(it) {
                    is ListItemUIModel.Item -> it.id
                    is ListItemUIModel.SelectNone -> null
                }
            })
        )
    }

    /**
     * Overridden as a no-op, so the base class shows no loading state.
     */
    override fun showPageLoading() {
        // No loading indicator for in-memory items
    }


}
