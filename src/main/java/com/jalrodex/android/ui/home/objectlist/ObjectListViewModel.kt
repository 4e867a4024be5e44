/*
 * Drives a paged list of one collection's objects. It extends CollectionPagingViewModel, which
 * fetches pages through the objects repository; each page is mapped by ObjectListUIMapper, and a
 * SelectionHandler is kept in step with the rows shown. Taps, menu items, the FAB and actions are
 * turned into ObjectListUIUpdates events wrapped by oneOff and published on uiUpdates for the
 * screen to act on. Bulk actions go through a lazily built ActionHandler, whose callbacks either
 * emit such events or remove rows and queue a background delete with WorkManager. init must run
 * before any method that reads selectionHandler, because that property is only assigned there.
 */
package com.jalrodex.android.ui.home.objectlist

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.ACTION_FIELDS
import com.jalrodex.android.data.remote.api.base.and
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.remote.api.base.or
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.tasks.models.TaskType
import com.jalrodex.android.ui.actions.model.ActionId
import com.jalrodex.android.ui.base.ActionCallback
import com.jalrodex.android.ui.base.ActionData
import com.jalrodex.android.ui.base.ActionHandler
import com.jalrodex.android.ui.base.ActionableItem
import com.jalrodex.android.ui.base.CollectionPagingViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.SelectionHandler
import com.jalrodex.android.ui.base.selection.SelectionHandlerImpl
import com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel
import com.jalrodex.android.ui.home.objectlist.model.ObjectListUIModel
import com.jalrodex.android.ui.home.objectlist.model.ObjectListUIUpdates
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorResult
import com.jalrodex.android.utils.CrashHelper
import com.jalrodex.android.utils.toUIModel
import kotlinx.coroutines.launch

/**
 * Only permissionRepository and uiMapper are kept as properties here; the other dependencies are
 * handed straight to the base class, which exposes what this class uses, such as objectsRepository
 * and datastore.
 */
class ObjectListViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val permissionRepository: PermissionRepository,
    private val uiMapper: ObjectListUIMapper,
) : CollectionPagingViewModel<ObjectListItem, ObjectListUIModel, ObjectListItemUIModel>(
    appDispatchers,
    datastore,
    objectsRepository,
    metaUIMapper,
    workManager,
) {

    /**
     * Assigned only in init, before the base init runs. Reading it earlier, for example from map
     * or onFABActionClicked, throws UninitializedPropertyAccessException.
     */
    lateinit var selectionHandler: SelectionHandler<ObjectListItemUIModel.Object>

    /**
     * Most events are set with setValue on the calling thread; the selection callbacks use
     * postValue instead.
     */
    private val _uiUpdates = MutableLiveData<SingleEvent<ObjectListUIUpdates>>()
    val uiUpdates: LiveData<SingleEvent<ObjectListUIUpdates>> = _uiUpdates

    /**
     * Lazy because actionCallbacks is declared below. An eager initializer would run before that
     * property is set and would pass null. It is built on the first handleAction, and the
     * collection config must be available at that point.
     */
    private val actionHandler by lazy {
        ActionHandler(requireCollectionConfig(), actionCallbacks, this)
    }

    /**
     * Overwritten by init from showGroupSelector and passed to the mapper on every page.
     */
    private var showGroups = true

    /**
     * Callbacks from ActionHandler. Every callback except deleteObjects only emits a screen event
     * scoped to the current collection id.
     */
    private val actionCallbacks = object : ActionCallback {

        override fun changeField(objectIds: List<String>, groupId: Int?) {
            _uiUpdates.value = oneOff(
                ObjectListUIUpdates.ShowChangeFieldEditor(
                    requireCollectionConfig().collectionId,
                    objectIds,
                    groupId
                )
            )
        }

        // Converting to a set collapses any duplicate ids before the dialog receives them.
        override fun addTask(objectIds: List<String>, objectsLabel: String) {
            _uiUpdates.value = oneOff(
                ObjectListUIUpdates.ShowAddTaskDialog(
                    collectionId = requireCollectionConfig().collectionId,
                    selectedIds = objectIds.toSet(),
                    objectsLabel = objectsLabel
                )
            )
        }

        override fun manageSubscription(
            subscriptionId: String,
            objectIds: List<String>,
            groupId: Int?
        ) {
            _uiUpdates.value = oneOff(
                ObjectListUIUpdates.ShowDropdownEditor(
                    requireCollectionConfig().collectionId,
                    subscriptionId,
                    objectIds,
                    groupId
                )
            )
        }

        override fun logCallEvent(objectId: String) {
            _uiUpdates.value = oneOff(
                ObjectListUIUpdates.ShowLogCallScreen(
                    requireCollectionConfig().collectionId,
                    objectId
                )
            )
        }

        // The selection is cleared first so deleted rows do not stay selected. The delete work is
        // built from the items removeItemsFromUI returns, not from objectIds directly.
        override fun deleteObjects(objectIds: List<String>) {
            selectionHandler.clearSelection()
            val removedItems = removeItemsFromUI(objectIds)
            enqueueDeleteObject(removedItems)
        }
    }

    /**
     * Returns the launched Job, which completes only after the base init has finished, because of
     * the join at the end.
     */
    fun init(
        context: Context,
        collectionId: String,
        condition: String? = null,
        pageSize: Int? = null,
        selectionEnabled: Boolean,
        showGroupSelector: Boolean = true
    ) = viewModelScope.launch {
        showGroups = showGroupSelector
        // Both handler variants open the quick view on a tap the base handler doesn't consume. The
        // disabled variant also overrides long click with a no-op, so longTapStart = true can
        // never start a selection there.
        if (selectionEnabled) {
            selectionHandler = object : SelectionHandlerImpl<ObjectListItemUIModel.Object>(
                longTapStart = true
            ) {
                override fun onItemClicked(item: ObjectListItemUIModel.Object): Boolean {
                    // A false result from the base handler means the tap was not used for
                    // selection, so the tap opens the object instead. The method then reports the
                    // tap as handled in either case.
                    if (!super.onItemClicked(item)) {
                        _uiUpdates.value = oneOff(
                            ObjectListUIUpdates.ShowQuickViewScreen(
                                requireCollectionConfig().collectionId,
                                item.id
                            )
                        )
                    }
                    return true
                }

                override fun onSelectionChanged(
                    allSelected: Boolean,
                    qtySelected: Int,
                    title: TextUIModel
                ) {
                    // Only allSelected reaches the screen; the count and title are ignored. With
                    // postValue, several posts made before the main thread runs deliver only the
                    // last value.
                    _uiUpdates.postValue(
                        oneOff(
                            ObjectListUIUpdates.ToggleSelectAllUI(
                                allSelected
                            )
                        )
                    )
                }
            }
        } else {
            selectionHandler = object : SelectionHandlerImpl<ObjectListItemUIModel.Object>(
                longTapStart = true
            ) {
                override fun onItemClicked(item: ObjectListItemUIModel.Object): Boolean {
                    if (!super.onItemClicked(item)) {
                        _uiUpdates.value = oneOff(
                            ObjectListUIUpdates.ShowQuickViewScreen(
                                requireCollectionConfig().collectionId,
                                item.id
                            )
                        )
                    }
                    return true
                }

                override fun onItemLongClicked(item: ObjectListItemUIModel.Object) {
                    // do nothing
                }

                override fun onSelectionChanged(
                    allSelected: Boolean,
                    qtySelected: Int,
                    title: TextUIModel
                ) {
                    _uiUpdates.postValue(
                        oneOff(
                            ObjectListUIUpdates.ToggleSelectAllUI(
                                allSelected
                            )
                        )
                    )
                }
            }
        }
        // selectionHandler is already assigned here, so base code that calls back into map or
        // onCollectionConfigLoaded finds it initialized.
        super.init(context, collectionId, condition, pageSize, showGroupSelector).join()
    }

    /**
     * Pages are always requested for the current group's id, and the call parameters are logged
     * before the request.
     */
    override suspend fun fetchFirstPage(
        collectionId: String,
        searchQuery: String?,
        condition: String?,
        pageSize: Int?,
        noCache: Boolean
    ) = currentGroup.id.let { groupId ->
        CrashHelper.logPrimitives(
            collectionId,
            "searchQuery" to searchQuery,
            "pageSize" to pageSize
        )
        // ACTION_FIELDS is passed as the requested custom fields for every page, whatever search
        // or condition is used.
        objectsRepository.getCollectionPage(
            collectionId = collectionId,
            groupId = groupId,
            searchQuery = searchQuery,
            condition = condition,
            requestCustomFields = ACTION_FIELDS,
            pageSize = pageSize,
            noCache = noCache
        )
    }

    override fun showPageLoading() {
        _uiUpdates.value = oneOff(ObjectListUIUpdates.ShowLoading)
    }

    /**
     * The edit permission is read again for every mapped page. The group label falls back to the
     * "all" string resource when the current group has no name.
     */
    override fun map(page: Page<ObjectListItem>, isLocallyFiltered: Boolean): ObjectListUIModel {
        val canEditCollection = permissionRepository.canEditCollection(
            requireCollectionConfig().collectionId
        )
        val uiModel = uiMapper.map(
            page,
            currentGroup.nameOrNull()?.toUIModel()
                ?: TextUIModel.Resource(R.string.common_content_group_all),
            canEditCollection,
            isLocallyFiltered,
            isQuickSearch,
            searchEnabled.value == true,
            requireCollectionConfig().pluralName,
            requireCollectionConfig().color,
            requireCollectionConfig().hasColorBar,
            showGroups
        )
        // Only the Objects and FilteredObjects variants carry rows. Any other variant yields null
        // and leaves the selection untouched. filterIsInstance drops every item that isn't an
        // Object.
        val uiItems = when (uiModel) {
            is ObjectListUIModel.Objects -> uiModel.items
            is ObjectListUIModel.FilteredObjects -> uiModel.items
            else -> null
        }?.filterIsInstance<ObjectListItemUIModel.Object>()
        // In select-all mode the new page's rows are handed to setSelection; otherwise updateStubs
        // receives them. Either way the handler tracks the rows just loaded.
        if (uiItems != null) {
            if (selectionHandler.allSelected) {
                selectionHandler.setSelection(uiItems)
            } else if (!selectionHandler.allSelected) {
                selectionHandler.updateStubs(uiItems)
            }
        }
        return uiModel
    }

    /**
     * This expects a loaded model: the !! throws NullPointerException when uiModel has no value or
     * no pageSettings. The color field id itself may be null.
     */
    fun onColorFieldSettingMenuTapped() = oneOff(
        ObjectListUIUpdates.ShowColorSettings(
            collectionId = requireCollectionConfig().collectionId,
            currentColorFieldId = uiModel.value?.pageSettings!!.highlightColorFieldMeta?.id
        )
    ).let(_uiUpdates::setValue)

    /**
     * Reloads the first page with loadFirstPageJob's defaults, so the new color setting is
     * fetched.
     */
    fun onColorFieldSelected() {
        loadFirstPageJob()
    }

    fun onSortFieldSettingMenuTapped() {
        // The same precondition as the color menu applies: there must be a model with
        // pageSettings, or !! throws.
        val pageSettings = uiModel.value?.pageSettings!!
        _uiUpdates.value = oneOff(
            ObjectListUIUpdates.ShowSortFieldSelectorScreen(
                requireCollectionConfig().collectionId,
                currentSortFieldId = pageSettings.sortFieldMeta?.id,
                currentDirection = pageSettings.sortDirection
            )
        )
    }

    fun onSortFieldSelected() {
        loadFirstPageJob()
    }

    fun onEditDisplayedFieldsMenuTapped() {
        _uiUpdates.value = oneOff(
            ObjectListUIUpdates.ShowEditFieldsScreen(
                requireCollectionConfig().collectionId
            )
        )
    }

    /**
     * Unlike the sort and color changes, this emits a Refresh event for the screen and does not
     * reload here.
     */
    fun onDisplayedFieldsSelected() {
        _uiUpdates.value = oneOff(ObjectListUIUpdates.Refresh)
    }

    /**
     * The name follows the count. With qty 1 the singular name is used; with qty 3 the resource is
     * formatted with 3 and the plural name. A qty of 0 also takes the plural name.
     */
    fun onSubscriptionEditorResult(result: SubscriptionEditorResult) {
        val collectionName =
            if (result.qty == 1) requireCollectionConfig().singularName else requireCollectionConfig().pluralName
        val snackbarMessage = TextUIModel.Resource(
            result.stringRes, result.qty, collectionName
        )
        val snack = SnackbarUIModel(
            message = snackbarMessage,
            colorRes = requireCollectionConfig().colorRes
        )
        _uiUpdates.value = oneOff(ObjectListUIUpdates.ShowSnackbar(snack))
    }

    /**
     * The group query matches groups that belong to the current user or have public_view 0 or 2,
     * and whose type equals this collection id. The current group id is sent as a one-element
     * string set.
     */
    override fun onGroupSelectorClicked() {
        val collectionId = requireCollectionConfig().collectionId
        val condition = and(
            or(
                criteria("owner").eq(datastore.userId),
                criteria("public_view").`in`("0", "2")
            ),
            criteria("type").eq(collectionId)
        ).build()
        _uiUpdates.value = oneOff(
            ObjectListUIUpdates.ShowGroupsScreen(
                requireCollectionConfig().collectionId, setOf(currentGroup.id.toString()), condition
            )
        )
    }

    /**
     * Single-object delete. It takes the same path as the deleteObjects callback but leaves the
     * selection as it is.
     */
    fun onObjectDeleted(itemId: String) {
        val tempItems = removeItemsFromUI(listOf(itemId))
        enqueueDeleteObject(tempItems)
    }

    private fun showSnackbar(snack: SnackbarUIModel) {
        _uiUpdates.value = oneOff(ObjectListUIUpdates.ShowSnackbar(snack))
    }

    /**
     * The work request carries the ids of the removed items and the collection id as an extra. Its
     * returned id is kept so undo can cancel it.
     */
    private fun enqueueDeleteObject(items: List<ObjectListItem>) {
        val objectIds = items.map { it.id }
        val workRequestId = buildWorkRequest(
            workId = "Jalrodex:DELETE_OBJECT",
            ids = objectIds
        ) { putString("Jalrodex:COLLECTION_ID", requireCollectionConfig().collectionId) }
        // Undo is offered only for one item. For 3 items the label is Empty and the action below
        // does nothing. An empty list also lands in the plural branch, with a count of 0.
        val undoAction = if (items.size > 1) TextUIModel.Empty
        else TextUIModel.Resource(R.string.common_dialog_undo)
        val message = when (items.size) {
            1 -> TextUIModel.Resource(
                R.string.custom_object_content_object_deleted,
                requireCollectionConfig().singularName
            )
            else -> TextUIModel.Resource(
                R.string.custom_object_content_objects_deleted,
                items.size,
                requireCollectionConfig().pluralName
            )
        }
        val collectionColor = requireCollectionConfig().colorRes
        showSnackbar(
            SnackbarUIModel(
                message = message,
                actionLabel = undoAction,
                action = {
                    if (items.size == 1) {
                        // The queued delete is cancelled first, and then the page is reloaded.
                        cancelWorkManagerTask(workRequestId)
                        refreshPage()
                    }
                },
                colorRes = collectionColor
            )
        )
    }

    /**
     * With at least one row selected, the actions sheet opens; with none, the FAB opens the quick
     * view for creating an object.
     */
    override fun onFABActionClicked() {
        val selectedObjects = selectionHandler.selection()
        val targetEvent =
            if (selectedObjects.isNotEmpty()) ObjectListUIUpdates.ShowActionsBottomSheet(
                collectionId = requireCollectionConfig().collectionId,
                color = requireCollectionConfig().color
            ) else ObjectListUIUpdates.ShowQuickViewScreenForCreating(
                collectionId = requireCollectionConfig().collectionId
            )
        _uiUpdates.value = oneOff(targetEvent)
    }

    /**
     * Returns true when back was consumed by clearing a non-empty selection, and false to let
     * normal back navigation proceed.
     */
    fun onBackNavigation() = selectionHandler.selection().isNotEmpty()
        .also { if (it) selectionHandler.clearSelection() }

    fun handleAction(id: ActionId) {
        // This cast requires every selected row's listFields to be FieldsUIModel.WithFieldTitle;
        // any other variant throws ClassCastException.
        val objects = selectionHandler.selection().map { item ->
            ActionableItem(
                id = item.id,
                title = (item.listFields as FieldsUIModel.WithFieldTitle).title?.value,
                customFields = item.actionFields
            )
        }

        // In select-all mode the action targets the whole group. objectCount falls back to 0 when
        // no model is loaded, and `objects` holds only the rows selected so far.
        val data: ActionData = if (selectionHandler.allSelected) {
            ActionData.Group(
                groupId = currentGroup.id,
                objectCount = uiModel.value?.totalCount ?: 0,
                objects = objects
            )
        } else {
            ActionData.ObjectList(objects)
        }

        actionHandler.handleAction(id, data)
    }

    fun onTaskTypeSelected(taskType: TaskType, objectIds: Set<String>, objectsLabel: String) {
        // form type for the create task screen
        val formType = when (taskType) {
            // Only QUICK_TASK gets a distinct form type; every other task type shares 0.
            TaskType.QUICK_TASK -> 2
            else -> 0
        }
        _uiUpdates.value = oneOff(
            ObjectListUIUpdates.ShowCreateTaskScreen(
                requireCollectionConfig().collectionId,
                formType,
                objectIds,
                objectsLabel
            )
        )
    }

    /**
     * Called by the base class once the config is available. It reads selectionHandler, which is
     * why init assigns the handler before calling super.init.
     */
    override fun onCollectionConfigLoaded() {
        selectionHandler.setCollectionColor(requireCollectionConfig().color)
    }

    /**
     * Returns one field list per selected object, in the order selection() returns them.
     */
    fun getCustomFieldsFromSelectedObjects(): List<List<Field>> =
        selectionHandler.selection().map { it.actionFields }

    /**
     * The returned Job can be joined by callers that need to wait for the reload.
     */
    fun reloadCurrentPageData() = viewModelScope.launch {
        // Reuses the cached data without the loading state and keeps the current search query, unlike the
        // sort and color reloads, which call loadFirstPageJob() with its defaults.
        loadFirstPageJob(noCache = false, showPageLoading = false, searchQuery = currentSearchQuery.get())
    }
}
