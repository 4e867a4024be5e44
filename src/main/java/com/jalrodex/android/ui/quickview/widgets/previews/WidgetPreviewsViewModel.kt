/*
 * Drives a screen that lists an object's widget previews, letting the user search them, toggle
 * their visibility and reorder them, and start actions on the object. init loads collection
 * metadata, then fetchWidgets loads action fields and previews, which fill the uiModel LiveData
 * and a key-to-visibility map. The map is the baseline for search, for saving settings and for
 * reverting edits on back navigation. Clicks become one-off uiUpdates events for the view to act
 * on, and action callbacks from ActionHandler are turned into such events too.
 */
package com.jalrodex.android.ui.quickview.widgets.previews

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.ACTION_FIELDS
import com.jalrodex.android.data.repository.collection.CollectionRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.WidgetPreview
import com.jalrodex.android.data.repository.objects.model.WidgetPreviews
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.tasks.models.TaskType
import com.jalrodex.android.ui.actions.model.ActionId
import com.jalrodex.android.ui.base.ActionCallback
import com.jalrodex.android.ui.base.ActionData
import com.jalrodex.android.ui.base.ActionHandler
import com.jalrodex.android.ui.base.ActionableItem
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIModel
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates.ExitWithDeleteResult
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates.ShowActionsBottomSheet
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates.ShowAddTaskDialog
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates.ShowCallLogger
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates.ShowCreateTaskScreen
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates.ShowDropdownEditor
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates.ShowWidget
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates.ToggleSearch
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates.ToggleSettings
import com.jalrodex.android.utils.toUIModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Collection-level work such as metadata loading, error handling and the collection config comes
 * from CollectionViewModel; the extra repositories cover widget settings and edit permission.
 */
class WidgetPreviewsViewModel(
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    appDispatchers: AppDispatchers,
    private val collectionRepository: CollectionRepositoryContract,
    private val permissionRepository: PermissionRepository,
    private val uiMapper: WidgetPreviewsUIMapper,
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    private lateinit var actionHandler: ActionHandler
    private lateinit var actionableItem: ActionableItem
    /**
     * Widget key to visibility as last loaded or confirmed, in the order the previews were loaded,
     * because mutableMapOf keeps insertion order and onConfirmClick compares against that order.
     */
    private val widgetSettings = mutableMapOf<String, Boolean>()

    private lateinit var objectId: String
    private lateinit var objectWidgetPreviews: WidgetPreviews
    /**
     * True while the settings edit mode is open; onBackNavigation uses it to decide whether to
     * consume the back press.
     */
    private var settingsEnabled = false
    private lateinit var title: String

    private val _uiModel = MediatorLiveData<WidgetPreviewsUIModel>()
    val uiModel: LiveData<WidgetPreviewsUIModel> = _uiModel
    private val _searchQuery = MutableLiveData<String>()
    /**
     * Receives each posted query so the list can highlight the matched text.
     */
    val searchHighlight = ObservableField<String>("")
    /**
     * Wrapped in SingleEvent so that each navigation or toggle is handled once, not again when the
     * observer is reattached.
     */
    private val _uiUpdates = MutableLiveData<SingleEvent<WidgetPreviewsUIUpdates>>()
    val uiUpdates: LiveData<SingleEvent<WidgetPreviewsUIUpdates>> = _uiUpdates

    init {
        // Each new query filters the loaded previews again; a query must not be posted before
        // fetchWidgets has set objectWidgetPreviews, since the lateinit field would throw.
        _uiModel.addSource(_searchQuery) { searchQuery ->
            searchHighlight.set(searchQuery)
            matchWithQuery(objectWidgetPreviews.widgetPreviews, searchQuery)
        }
    }

    fun init(
        context: Context,
        collectionId: String,
        parentCollectionId: String,
        objectId: String,
        showLoading: Boolean = true
    ) = viewModelScope.launch {

        // Stops before any loading if the collection metadata cannot be set up.
        if (!initializeCollectionMeta(context, parentCollectionId)) return@launch

        this@WidgetPreviewsViewModel.objectId = objectId
        fetchWidgets(collectionId, objectId, showLoading)

        // Built only after the first fetch, so handleAction must not be called before init has
        // finished.
        actionHandler = ActionHandler(requireCollectionConfig(), actionCallbacks, this@WidgetPreviewsViewModel)
    }

    /**
     * Needs an earlier init, because it reads objectId and the collection config.
     */
    fun reload(showLoading: Boolean) = viewModelScope.launch {
        withContext(appDispatchers.io) {
            fetchWidgets(requireCollectionConfig().collectionId, objectId, showLoading)
        }
    }

    suspend fun fetchWidgets(
        collectionId: String,
        objectId: String,
        showLoading: Boolean = true,
        renderUI: Boolean = true,
    ) {
        // The loading state is set directly, while results are posted later, so this call must run
        // on the main thread.
        if (showLoading) _uiModel.value = WidgetPreviewsUIModel.Loading
        val (actionFields, actionFieldsError) = withContext(appDispatchers.io) {
            objectsRepository.getObjectActionFields(collectionId, objectId, ACTION_FIELDS)
        }
        // An action-fields error is reported, but the previews are still fetched and shown.
        if (actionFieldsError != null) {
            handleError(actionFieldsError)
        }
        val (widgetPreviews, widgetPreviewsError) = withContext(appDispatchers.io) {
            objectsRepository.getWidgetPreviews(collectionId, objectId)
        }
        val canEditCollection = permissionRepository.canEditCollection(collectionId)
        // Cleared and refilled on each fetch so that hidden or removed widgets from an earlier
        // load do not stay.
        widgetSettings.clear()
        widgetPreviews?.let {
            objectWidgetPreviews = it

            it.widgetPreviews.forEach { widgetPreview ->
                widgetSettings[widgetPreview.widgetKey] = widgetPreview.visible
            }

            // Without action fields, actionableItem keeps its earlier value, or stays unset on the
            // first load.
            if (actionFields != null) {
                actionableItem = ActionableItem(objectId, it.label.displayValue, actionFields)
            }
            title = it.label.displayValue.orEmpty()
            // With renderUI false, the state and the map are refreshed but no new model is
            // emitted.
            if (renderUI) {
                _uiModel.postValue(
                    uiMapper.map(
                        it.label,
                        it.widgetPreviews,
                        canEditCollection,
                        requireCollectionConfig().color,
                        false
                    )
                )
            }
        }
        if (widgetPreviewsError != null) {
            handleError(widgetPreviewsError)
        }
    }

    private fun matchWithQuery(items: List<WidgetPreview>, query: String) {
        // Matches case-insensitively on header or subHeader; a null subHeader never matches. For
        // example, the query "ta" keeps a preview with header "Tasks". An empty query keeps every
        // item.
        val filteredList = items.filter { item ->
            item.header.contains(query, true) || item.subHeader?.contains(query, true) == true
        }
        val canEditCollection = permissionRepository.canEditCollection(requireCollectionConfig().collectionId)
        _uiModel.postValue(
            uiMapper.map(
                objectWidgetPreviews.label,
                filteredList,
                canEditCollection,
                requireCollectionConfig().color,
                query.isNotEmpty()
            )
        )
    }

    /**
     * Opens edit mode; the view receives the edit title and subtitle resources.
     */
    fun onSettingsClick() {
        settingsEnabled = true
        _uiUpdates.value = oneOff(
            ToggleSettings(
                true,
                TextUIModel.Resource(R.string.widget_previews_toolbar_edit_title),
                TextUIModel.Resource(R.string.widget_previews_toolbar_edit_subtitle),
            )
        )
    }

    fun filter(searchQuery: String) {
        _searchQuery.postValue(searchQuery)
    }

    fun onSearchClick() {
        _uiUpdates.value = oneOff(ToggleSearch(true))
    }

    fun onWidgetClick(item: WidgetPreviewUIModel) {
        _uiUpdates.value = oneOff(
            ShowWidget(
                item.widgetKey,
                item.modelRequestCollectionId,
                requireCollectionConfig().collectionId,
                objectId,
                title
            )
        )
    }

    /**
     * Closes edit mode and saves only when the visibility or the order changed.
     */
    fun onConfirmClick(widgetPreviews: List<WidgetPreviewUIModel>) {
        _uiUpdates.value = oneOff(ToggleSettings(false, title.toUIModel()))

        var changed = false
        widgetPreviews.forEach {
            // A key missing from the map reads as null, so it counts as changed and is added at
            // the end.
            if (widgetSettings[it.widgetKey] != it.widgetVisible) {
                widgetSettings[it.widgetKey] = it.widgetVisible
                changed = true
            }
        }
        // Keys shown in the list keep their new order, the remaining known keys follow
        val newOrder = widgetPreviews.map { it.widgetKey }.toMutableList()
        // For example, with map keys [a, b, c] and a list of [c, a], newOrder is [c, a, b], which
        // differs from [a, b, c], so orderChanged is true.
        newOrder += widgetSettings.keys.filterNot { it in newOrder }
        // Updating an existing map entry keeps its place, so this still compares against the
        // loaded order.
        val orderChanged = newOrder != widgetSettings.keys.toList()

        settingsEnabled = false
        if (!changed && !orderChanged) return
        viewModelScope.launch {
            val (_, error) = withContext(appDispatchers.io) {
                // Sends the full new order plus the keys still visible; the visible keys follow
                // map order, not newOrder.
                collectionRepository.updateCollectionWidgetSettings(
                    requireCollectionConfig().collectionId,
                    newOrder,
                    widgetSettings.filter { it.value }.keys.toList()
                )
            }
            if (error != null) {
                handleError(error)
            }
        }
    }

    /**
     * Returns true when the press closes edit mode and is consumed; false lets the caller handle
     * navigation.
     */
    fun onBackNavigation(): Boolean {
        if (settingsEnabled) {
            settingsEnabled = false
            _uiUpdates.value = oneOff(ToggleSettings(false, title.toUIModel()))
            _uiModel.value =
                (_uiModel.value as? WidgetPreviewsUIModel.Content.Widgets)?.let {
                    it.widgetPreviews.forEach { widget ->
                        widget.widgetVisible = widgetSettings[widget.widgetKey]!!
                    }
                    it.copy(widgetPreviews = it.widgetPreviews.toList())
                }
            return true
        }
        return false
    }

    fun onActionFABClicked() {
        _uiUpdates.value = oneOff(
            ShowActionsBottomSheet(requireCollectionConfig().collectionId)
        )
    }

    fun onTaskTypeSelected(taskType: TaskType, objectLabel: String) {
        // QUICK_TASK maps to 2 and every other type to 0; the value is passed on as is to the
        // create-task event.
        val actionType = when (taskType) {
            TaskType.QUICK_TASK -> 2
            else -> 0
        }
        _uiUpdates.value = oneOff(
            ShowCreateTaskScreen(
                requireCollectionConfig().collectionId,
                actionType,
                objectId,
                objectLabel
            )
        )
    }

    fun handleAction(id: ActionId) {
        // Wraps the current object as a single-item list for the handler.
        actionHandler.handleAction(id, ActionData.ObjectList(listOf(actionableItem)))
    }

    /**
     * Returns one inner list holding the object's custom fields.
     */
    fun getCustomFieldsFromSelectedWidgets(): List<List<Field>> =
        listOf(objectWidgetPreviews.customFields)

    private val actionCallbacks = object : ActionCallback {

        override fun addTask(objectIds: List<String>, objectsLabel: String) {
            _uiUpdates.value = oneOff(ShowAddTaskDialog(requireCollectionConfig().collectionId, objectsLabel))
        }

        override fun deleteObjects(objectIds: List<String>) {
            // Uses only the first id, so the list must not be empty; the view receives it as the
            // deleted object's id.
            _uiUpdates.value = oneOff(ExitWithDeleteResult(objectIds.first()))
        }

        override fun logCallEvent(objectId: String) {
            _uiUpdates.value = oneOff(ShowCallLogger(requireCollectionConfig().collectionId, objectId))
        }

        override fun manageSubscription(subscriptionId: String, objectIds: List<String>, groupId: Int?) {
            // Uses only the first object id, together with the subscription id and the current
            // collection.
            _uiUpdates.value = oneOff(ShowDropdownEditor(subscriptionId, objectIds.first(), requireCollectionConfig().collectionId))
        }
    }
}
