/*
 * Drives a pickable dropdown list of objects from one collection. init stores the listed
 * collection, builds a selection handler and passes the parent collection id to the paging base
 * class, which then calls fetchFirstPage and map. fetchFirstPage loads collection metadata to post
 * a title, then requests a page of rows. map turns that page into a UI model, decides whether
 * creating is allowed, and syncs the selection handler with the loaded rows. User actions leave as
 * one-off events on dropdownListUpdates, and init must run first because collectionId and
 * selectionHandler are lateinit.
 */
package com.jalrodex.android.ui.dropdownlist

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager

import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RelatedWidgetRequest
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.CollectionPagingViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.SelectionHandler
import com.jalrodex.android.ui.base.selection.SelectionHandlerImpl
import com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListUIUpdates
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import com.jalrodex.android.ui.texteditor.TextEditorAction
import com.jalrodex.android.utils.CrashHelper
import com.jalrodex.android.utils.toUIModel

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DropdownListViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val permissionRepository: PermissionRepository,
    private val uiMapper: DropdownListUIMapper
) : CollectionPagingViewModel<ObjectListItem, DropdownListUIModel, DropdownListItemUIModel>(
    appDispatchers,
    datastore,
    objectsRepository,
    metaUIMapper,
    workManager
) {

    /**
     * Collection whose rows are listed, which is not the parent collection id handed to the base
     * class. It is set only in init, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var collectionId: String
    private var pageSize: Int? = null
    private var allowNoSelect: Boolean = false
    private val _uiUpdates = MutableLiveData<SingleEvent<DropdownListUIUpdates>>()
    val dropdownListUpdates: LiveData<SingleEvent<DropdownListUIUpdates>> = _uiUpdates
    /**
     * Built in init from the multi-select flag and the initially selected ids; reading it before
     * init throws.
     */
    lateinit var selectionHandler: SelectionHandler<DropdownListItemUIModel.Selectable>

    private var showCreate: Boolean = false

    private var relatedWidgetRequest: RelatedWidgetRequest? = null

    fun init(
        context: Context,
        collectionId: String,
        parentCollectionId: String,
        condition: String?,
        relatedWidgetRequest: RelatedWidgetRequest?,
        showCreate: Boolean,
        includePaging: Boolean,
        allowMultiSelect: Boolean,
        allowNoSelect: Boolean,
        selectedIds: Set<String>
    ) {
        this.collectionId = collectionId
        this.relatedWidgetRequest = relatedWidgetRequest
        this.showCreate = showCreate
        this.allowNoSelect = allowNoSelect
        // Without paging, everything is loaded as one page of up to 1000 items
        pageSize = if (includePaging) null else 1000
        // In single-select mode a tap never toggles state and confirms at once. An Item row
        // confirms with that item, and any other Selectable kind confirms with an empty list. In
        // multi-select mode the tap falls through to the default SelectionHandlerImpl handling.
        selectionHandler = object : SelectionHandlerImpl<DropdownListItemUIModel.Selectable>(
            allowMultiSelect,
            false,
            selectedIds
        ) {
            override fun onItemClicked(item: DropdownListItemUIModel.Selectable): Boolean {
                return if (!allowMultiSelect) {
                    if (item is DropdownListItemUIModel.Selectable.Item) {
                        _uiUpdates.value =
                            DropdownListUIUpdates.OnSelectionConfirmed(listOf(item)).oneOff()
                    } else {
                        _uiUpdates.value =
                            DropdownListUIUpdates.OnSelectionConfirmed(listOf()).oneOff()
                    }
                    true
                } else {
                    super.onItemClicked(item)
                }
            }

            override fun onSelectionChanged(allSelected: Boolean, qtySelected: Int, title: TextUIModel) {
                // postValue, unlike setting value, may be called off the main thread. Only the
                // all-selected flag is forwarded; qtySelected and title are dropped.
                _uiUpdates.postValue(DropdownListUIUpdates.ToggleSelectAllUI(allSelected).oneOff())
            }
        }
        // The base class receives the parent collection id and the derived pageSize, while queries
        // in fetchFirstPage use this.collectionId.
        super.init(context, parentCollectionId, condition, pageSize, false)
    }

    override suspend fun fetchFirstPage(
        collectionId: String,
        searchQuery: String?,
        condition: String?,
        pageSize: Int?,
        noCache: Boolean
    ): RepositoryResult<Page<ObjectListItem>> {
        // The collectionId parameter serves only as the crash-log key; every repository call below
        // uses this.collectionId.
        CrashHelper.logPrimitives(
            collectionId,
            "collectionId" to this.collectionId,
            "searchQuery" to searchQuery,
            "condition" to condition,
            "pageSize" to pageSize
        )
        CrashHelper.logObject(
            collectionId,
            "relatedWidgetRequest" to relatedWidgetRequest
        )

        // The page request sits inside the metadata callback, so the title event is posted before
        // rows are fetched.
        return objectsRepository.getCollectionMeta(
            this.collectionId
        ).flatMapSuspend { meta ->
            _uiUpdates.postValue(
                DropdownListUIUpdates.SetTitle(
                    (
                        when (this.collectionId) {
                            "3" -> {
                                // For collection "3" the title joins the config's singular name
                                // and the plural name; singular "Project" with plural "Notes"
                                // gives "Project Notes".
                                requireCollectionConfig().singularName + " " + meta.namePlural
                            }
                            else -> meta.namePlural
                        }
                    ).toUIModel(),
                    color = requireCollectionConfig().color
                ).oneOff()
            )
            // Rows ask only for "id" (behind the collection's label field).
            objectsRepository.getCollectionPage(
                collectionId = this.collectionId,
                groupId = null,
                searchQuery = searchQuery,
                condition = condition,
                relatedWidgetRequest = relatedWidgetRequest,
                selectObjectListFields = listOf("id"),
                pageSize = pageSize
            )
        }
    }

    override fun map(
        page: Page<ObjectListItem>,
        isLocallyFiltered: Boolean
    ): DropdownListUIModel {
        // "14" is the tag collection
        val allowCreate = if (collectionId != "14") {
            val canEditCollection = permissionRepository.canEditCollection(collectionId)
            showCreate && canEditCollection
        } else {
            permissionRepository.canCreateTags(requireCollectionConfig().collectionId)
        }

        return uiMapper.map(
            collectionId,
            page,
            requireCollectionConfig().color,
            isLocallyFiltered,
            isQuickSearch,
            allowCreate,
            allowNoSelect
        ).also {
            // Only Content models carry rows. If everything was selected, the selection is
            // re-applied to the newly loaded selectables; otherwise the handler's stubs are
            // updated from them.
            if (it is DropdownListUIModel.Content) {
                val selectables =
                    it.items.filterIsInstance<DropdownListItemUIModel.Selectable>()
                if (selectionHandler.allSelected) {
                    selectionHandler.setSelection(selectables)
                } else {
                    selectionHandler.updateStubs(selectables)
                }
            }
        }
    }

    override fun showPageLoading() {
        _uiUpdates.postValue(DropdownListUIUpdates.ShowLoading(true).oneOff())
    }

    /**
     * Confirms whatever the handler holds, which may be an empty selection.
     */
    fun onCheckmarkTapped() {
        _uiUpdates.value = DropdownListUIUpdates.OnSelectionConfirmed(
            selectionHandler.selection()
        ).oneOff()
    }

    /**
     * Only the new object's id is known here, so the result carries nothing else.
     */
    fun onWidgetObjectCreated(objectId: String) {
        _uiUpdates.value = DropdownListUIUpdates.OnCreatedObject(
            SelectionResultItem.IdOnly(objectId)
        ).oneOff()
    }

    fun handleTagAction(action: TextEditorAction) {
        // Only action type 3 leads to tag creation; any other action type is ignored.
        when (action.actionType) {
            3 -> {
                createTag(action.objectText)
            }
        }
    }

    /**
     * Shows loading, creates the tag on the IO dispatcher, then reloads the page and selects the
     * new tag, or hides loading and reports the error.
     */
    private fun createTag(tagName: String) = viewModelScope.launch {
        showPageLoading()

        val fields = mapOf(
            "tag_name" to tagName,
            "object_type_id" to requireCollectionConfig().collectionId
        )

        // The result is split into value and error, and each of the blocks below runs only when
        // its part is non-null.
        val (tag, error) = withContext(appDispatchers.io) {
            objectsRepository.createObject("14", fields)
        }

        tag?.let {
            // Waits for the refresh so uiModel holds the new tag before the lookup; without join
            // the search would run over the old rows. If the refreshed rows do not contain the
            // tag, nothing is selected.
            refreshCurrentPageJob().join()

            // Select the newly created tag once the refreshed page contains it
            this@DropdownListViewModel.uiModel.value?.items?.firstOrNull {
                it.id == tag["tag_id"]
            }?.let { item ->
                selectionHandler.toggleItemSelection(item as DropdownListItemUIModel.Selectable)
            }
        }

        error?.let {
            // Setting value directly works because viewModelScope runs on the main dispatcher and
            // withContext has returned to it.
            _uiUpdates.value = DropdownListUIUpdates.ShowLoading(false).oneOff()
            handleError(it)
        }
    }

    override fun onFABActionClicked() {
        val configCollectionId = requireCollectionConfig().collectionId
        // The tag collection opens the text editor and every other collection opens the
        // create-object screen; both receive the listed collection id and the config's collection
        // id.
        _uiUpdates.value = when (collectionId) {
            "14" -> {
                DropdownListUIUpdates.ShowTextEditorScreen(
                    collectionId, configCollectionId
                ).oneOff()
            }
            else -> {
                DropdownListUIUpdates.ShowCreateObjectScreen(collectionId, configCollectionId).oneOff()
            }
        }
    }

    override fun onCollectionConfigLoaded() {
        // Passes the collection color to the selection handler once the config is available.
        selectionHandler.setCollectionColor(requireCollectionConfig().color)
    }
}
