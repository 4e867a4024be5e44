/*
 * Drives the edit-fields screen. It loads field metadata for a collection in one of three modes,
 * maps it to list rows, removes rows by swipe or multi-selection, adds rows picked in the field
 * picker, and saves the ordered field ids. init must run first, because it stores the mode that
 * fetching, picking, adding, FAB state and submitting all read. The list itself lives in the base
 * class's uiModel, while one-shot instructions such as loading, navigation and closing are sent
 * through uiUpdate as SingleEvents.
 */
package com.jalrodex.android.ui.editfields

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.collection.CollectionRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.ui.base.CollectionPagingViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.selection.SelectionHandler
import com.jalrodex.android.ui.base.selection.SelectionHandlerImpl
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject
import com.jalrodex.android.ui.editfields.model.EditFieldsUIModel
import com.jalrodex.android.ui.editfields.model.EditFieldsUIUpdate
import com.jalrodex.android.ui.editfields.model.ListItemUIModel
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import com.jalrodex.android.utils.CrashHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Limits the add button only in ObjectList mode.
 */
private const val MAX_PERMITTED_FIELDS = 10

class EditFieldsViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val uiMapper: EditFieldsUIMapper,
    private val collectionRepository: CollectionRepositoryContract,
) : CollectionPagingViewModel<FieldMeta, EditFieldsUIModel, ListItemUIModel>(
    appDispatchers,
    datastore,
    objectsRepository,
    metaUIMapper,
    workManager,
) {

    private val _uiUpdate = MutableLiveData<SingleEvent<EditFieldsUIUpdate>>()
    val uiUpdate: LiveData<SingleEvent<EditFieldsUIUpdate>> = _uiUpdate

    /**
     * Reading mode before init has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mode: Mode

    /**
     * The mode is stored before super.init so that it is already set for any load that init
     * starts; there is no condition or page size, and the group selector is hidden.
     */
    fun init(context: Context, collectionId: String, mode: Mode): Job {
        this.mode = mode
        return super.init(
            context = context,
            collectionId = collectionId,
            condition = null,
            pageSize = null,
            showGroupSelector = false
        )
    }

    /**
     * The search query, condition, page size and noCache arguments are ignored. Each mode loads
     * all of its metadata in one call, and the result is wrapped as a single page.
     */
    override suspend fun fetchFirstPage(
        collectionId: String,
        searchQuery: String?,
        condition: String?,
        pageSize: Int?,
        noCache: Boolean,
    ): RepositoryResult<Page<FieldMeta>> {
        // Copying mode into a local val lets the compiler smart-cast it, which a mutable property
        // would not allow.
        return when (val mode = mode) {
            is Mode.ObjectList -> {
                CrashHelper.logPrimitives(collectionId, "collectionId" to collectionId)
                objectsRepository.getAllListMetas(collectionId)
            }
            is Mode.Details -> {
                CrashHelper.logPrimitives(collectionId, "collectionId" to collectionId)
                objectsRepository.getAllDetailMetas(collectionId)
            }
            is Mode.WidgetList -> {
                // This logs the child collection id, but the fetch uses the outer collectionId
                // together with the widget key.
                CrashHelper.logPrimitives(
                    collectionId,
                    "childCollectionId" to mode.childCollectionId,
                    "widgetKey" to mode.widgetKey,
                )
                objectsRepository.getWidgetListMetas(collectionId, mode.widgetKey)
            }
        }.flatMap {
            Page.NonEmptyPage.create(it)
        }
    }

    override fun map(
        page: Page<FieldMeta>,
        isLocallyFiltered: Boolean
    ): EditFieldsUIModel {
        // An empty page maps to no rows. In ObjectList mode that still enables the FAB, because 0
        // < 10.
        val currentListItems = when (page) {
            is Page.NonEmptyPage -> page.items
            is Page.EmptyPage -> emptyList<FieldMeta>()
        }
        return EditFieldsUIModel(
            color = requireCollectionConfig().colorRes,
            items = uiMapper.map(currentListItems, requireCollectionConfig().color),
            fabEnabled = shouldEnableFab(currentListItems),
        )
    }

    /**
     * postValue lets this run from any thread.
     */
    override fun showPageLoading() {
        _uiUpdate.postValue(oneOff(EditFieldsUIUpdate.ShowLoading(true)))
    }

    /**
     * In WidgetList mode the picker browses the child collection's fields. The ids of every
     * current row are passed along, and an empty array is used if no model has loaded yet.
     */
    fun onPickFieldFabTapped() {
        val id = when (val mode = mode) {
            is Mode.WidgetList -> mode.childCollectionId
            else -> requireCollectionConfig().collectionId
        }
        val selectedFieldIds = uiModel.value?.items?.map { it.fieldId }?.toTypedArray()
            ?: emptyArray()
        _uiUpdate.value = oneOff(EditFieldsUIUpdate.ShowFieldPickerScreen(id, selectedFieldIds))
    }

    /**
     * The selection handler gets the collection color once the config is available.
     */
    override fun onCollectionConfigLoaded() {
        selectionHandler.setCollectionColor(requireCollectionConfig().color)
    }

    /**
     * position indexes the current uiModel items, and the !! throws if no model is loaded yet.
     */
    fun onSwipeToDelete(position: Int) {
        val currentUiModel = uiModel.value!!
        removeItemsFromUI(listOf(currentUiModel.items[position].id))
    }

    /**
     * The ids are read from the selection before it is cleared; the reverse order would remove
     * nothing.
     */
    fun deleteSelection() {
        removeItemsFromUI(selectionHandler.selection().map { it.id })
        selectionHandler.clearSelection()
    }

    /**
     * The metadata is looked up in the same collection the picker browsed, and the result is then
     * passed to addItem.
     */
    fun onNewFieldSelected(selectedField: FieldPickerItem.Selectable): Job {
        return viewModelScope.launch {
            val collectionId = when (val mode = mode) {
                is Mode.WidgetList -> mode.childCollectionId
                is Mode.Details,
                is Mode.ObjectList -> requireCollectionConfig().collectionId
            }
            objectsRepository.getFieldMeta(collectionId, selectedField.fieldId).flatMap {
                addItem(it)
            }
        }
    }

    /**
     * For example, in ObjectList mode 9 rows gives true and 10 rows gives false. Details and
     * WidgetList are never limited.
     */
    private fun shouldEnableFab(currentListItems: List<Any>): Boolean {
        val maxListFields = MAX_PERMITTED_FIELDS
        return when (mode) {
            is Mode.ObjectList -> currentListItems.size < maxListFields
            else -> true
        }
    }

    /**
     * Shows loading and saves the field ids in the order given. Details mode goes through
     * updateWidgetListFields with the fixed key "fields". On success the screen is closed while
     * loading stays shown; on error loading is hidden before handleError runs.
     */
    fun onSubmit(orderedList: List<ListItemUIModel>): Job = viewModelScope.launch {
        showPageLoading()
        val (result, error) = when (val mode = mode) {
            is Mode.ObjectList ->
                collectionRepository.updateListFields(
                    requireCollectionConfig().collectionId,
                    orderedList.map { it.fieldId }
                )
            is Mode.WidgetList ->
                collectionRepository.updateWidgetListFields(
                    requireCollectionConfig().collectionId,
                    mode.widgetKey,
                    orderedList.map { it.fieldId }
                )
            is Mode.Details ->
                collectionRepository.updateWidgetListFields(
                    requireCollectionConfig().collectionId,
                    "fields",
                    orderedList.map { it.fieldId }
                )
        }

        result?.let {
            _uiUpdate.value = oneOff(EditFieldsUIUpdate.CloseScreenWithSuccess)
        }
        error?.let {
            _uiUpdate.value = oneOff(EditFieldsUIUpdate.ShowLoading(false))
            handleError(it)
        }
    }

    /**
     * Multi-select starts with a long tap. Each change posts only whether all items are selected,
     * and the count and title are ignored.
     */
    val selectionHandler: SelectionHandler<BaseSelectableObject> =
        object : SelectionHandlerImpl<BaseSelectableObject>(
            allowMultiSelect = true,
            longTapStart = true
        ) {

            override fun onSelectionChanged(
                allSelected: Boolean,
                qtySelected: Int,
                title: TextUIModel
            ) {
                _uiUpdate.postValue(oneOff(EditFieldsUIUpdate.ToggleSelectAllUI(allSelected)))
            }
        }
}
