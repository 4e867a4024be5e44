/*
 * Holds the state of a screen where the user picks a sort field and a sort direction, either for a
 * collection's object list or for a widget's list. init loads the collection meta and field metas,
 * seeds the selection from the given Mode, and refreshState publishes a Content model to uiState.
 * Picking a field leaves the screen as a ShowFieldList event and returns through onFieldSelected,
 * while the direction tabs update selectedDirection. onSaveSortField stores the choice through
 * collectionRepository and emits CloseWithSuccess. init must run first, because the other methods
 * read the lateinit mode and selection.
 */
package com.jalrodex.android.ui.home.sortfieldselector

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collection.CollectionRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.SortDirection
import com.jalrodex.android.data.repository.objects.model.SortDirection.ASCENDING
import com.jalrodex.android.data.repository.objects.model.SortDirection.DESCENDING
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.widget.TabSelector
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import com.jalrodex.android.ui.home.sortfieldselector.model.SortFieldSelectorUIModel
import com.jalrodex.android.ui.home.sortfieldselector.model.SortFieldSelectorUIModel.Content
import com.jalrodex.android.ui.home.sortfieldselector.model.SortFieldSelectorUIModel.Loading
import com.jalrodex.android.ui.home.sortfieldselector.model.SortFieldSelectorUIUpdates
import com.jalrodex.android.ui.home.sortfieldselector.model.SortFieldSelectorUIUpdates.CloseWithSuccess
import com.jalrodex.android.ui.home.sortfieldselector.model.SortFieldSelectorUIUpdates.ShowFieldList
import com.jalrodex.android.utils.toUIModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SortFieldSelectorViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val collectionRepository: CollectionRepositoryContract,
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Holds Loading while work is pending and Content once a selection can be shown; refreshState
     * replaces the whole value each time.
     */
    private val _uiState = MutableLiveData<SortFieldSelectorUIModel>()
    val uiState: LiveData<SortFieldSelectorUIModel> = _uiState

    /**
     * Navigation-style events, wrapped through oneOff, so they are kept apart from the screen
     * state.
     */
    private val _uiUpdates = MutableLiveData<SingleEvent<SortFieldSelectorUIUpdates>>()
    val uiUpdates: LiveData<SingleEvent<SortFieldSelectorUIUpdates>> = _uiUpdates

    /**
     * Built once; the tab ids come from SortDirection, so refreshState and onSortDirectionChange
     * can map a direction to a tab and back.
     */
    private val sortDirectionTabs = buildSortDirectionUITabs()

    /**
     * Null means no field is chosen; onSaveSortField then stores nothing but still closes.
     */
    private var selectedFieldId: String? = null
    private lateinit var selectedFieldAlias: TextUIModel
    private lateinit var selectedDirection: SortDirection
    /**
     * Set at the start of init; refreshState, onSortFieldClick and onSaveSortField throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var mode: Mode

    fun init(
        context: Context,
        mode: Mode,
    ) = viewModelScope.launch {
        this@SortFieldSelectorViewModel.mode = mode
        _uiState.value = Loading


        val collectionId = when (mode) {
            is Mode.ObjectList -> mode.collectionId
            is Mode.WidgetList -> mode.collectionId
        }

        // When loading meta fails but a config and a selection are already held, the screen is
        // redrawn from the current selection instead of staying on Loading.
        if (!initializeCollectionMeta(context, collectionId)) {
            // The isInitialized check is needed because refreshState reads selectedDirection,
            // which is only set after an earlier successful load; on a first failed load the state
            // stays Loading.
            if (collectionConfig != null && this@SortFieldSelectorViewModel::selectedDirection.isInitialized) {
                refreshState()
            }
            return@launch
        }

        val (meta, error) = withContext(appDispatchers.io) {
            objectsRepository.getAllMetas(collectionId, true)
        }

        // An error is handled, but any meta returned with it is still used below.
        error?.let { handleError(it) }

        meta?.let {
            selectedFieldId = mode.selectedSortFieldId
            // When the mode gives no direction, DESCENDING is used. selectedFieldId keeps the
            // mode's value even when no meta has that id; in that case the alias falls back to the
            // "none" string.
            selectedDirection = mode.selectedDirection ?: DESCENDING
            val selectedMeta = it.firstOrNull { meta -> meta.id == selectedFieldId }
            this@SortFieldSelectorViewModel.selectedFieldAlias =
                selectedMeta?.alias?.let { alias -> alias.toUIModel() }
                    ?: TextUIModel.Resource(R.string.object_list_menu_sort_none)
        }
        if (meta != null) {
            refreshState()
        }
    }

    private fun refreshState() {
        // For WidgetList a colour override wins; otherwise both modes use the collection config's
        // colour.
        val primaryColor = when (val currentMode = mode) {
            is Mode.ObjectList -> ColorUIModel.ofColorRes(requireCollectionConfig().colorRes)
            is Mode.WidgetList -> currentMode.collectionColorOverride
                ?: ColorUIModel.ofColorRes(requireCollectionConfig().colorRes)
        }
        // first throws NoSuchElementException if no tab id equals the direction's id.
        val activeTab = sortDirectionTabs.first { it.id == selectedDirection.id }
        _uiState.value = Content(
            primaryColor,
            selectedFieldAlias,
            sortDirectionTabs,
            activeTab
        )
    }

    fun onSortFieldClick() {
        val collectionId = when (val currentMode = mode) {
            is Mode.ObjectList -> {
                currentMode.collectionId
            }
            is Mode.WidgetList -> {
                currentMode.collectionId
            }
        }
        // Uses the same colour rule as refreshState, so the field picker matches this screen.
        val primaryColor = when (val currentMode = mode) {
            is Mode.ObjectList -> ColorUIModel.ofColorRes(requireCollectionConfig().colorRes)
            is Mode.WidgetList -> currentMode.collectionColorOverride
                ?: ColorUIModel.ofColorRes(requireCollectionConfig().colorRes)
        }
        // Sends the collection id, a title built from the collection's singular name, the colour
        // and two arrays in the order ShowFieldList expects.
        _uiUpdates.value = oneOff(
            ShowFieldList(
                collectionId,
                TextUIModel.Resource(
                    R.string.sortfieldselector_content_field_selection_title,
                    requireCollectionConfig().singularName
                ),
                primaryColor,
                emptyArray<String>(),
                arrayOf(
                    FieldInputType.SUBSCRIPTION,
                    FieldInputType.LONG_TEXT,
                    FieldInputType.SINGLE_SELECT,
                    FieldInputType.MULTI_SELECT,
                )
            )
        )
    }

    /**
     * A null selection clears the id and shows TextUIModel.Empty, unlike init, which shows the
     * "none" string. A selection with a null title leaves selectedFieldId unchanged and also shows
     * Empty.
     */
    fun onFieldSelected(selectedField: FieldPickerItem.Selectable?) {
        selectedFieldAlias =
            selectedField?.title?.let {
                selectedFieldId = selectedField.fieldId
                it.toUIModel()
            } ?: TextUIModel.Empty
        if (selectedField == null) {
            selectedFieldId = null
        }
        refreshState()
    }

    fun onSaveSortField() {
        // Set at once, before the coroutine starts, so the screen shows Loading while the save
        // runs.
        _uiState.value = Loading
        viewModelScope.launch {
            // Perform saving operation only if selected a sort field.
            selectedFieldId?.let { fieldId ->
                withContext(appDispatchers.io) {
                    // An object list is saved under its own collectionId, while a widget is saved
                    // under its parentCollectionId together with its widgetKey.
                    val collectionId = when (val currentMode = mode) {
                        is Mode.ObjectList -> {
                            currentMode.collectionId
                        }
                        is Mode.WidgetList -> {
                            currentMode.parentCollectionId
                        }
                    }
                    when (val currentMode = mode) {
                        is Mode.ObjectList -> {
                            collectionRepository.saveSortFieldSettings(
                                collectionId,
                                fieldId,
                                selectedDirection
                            )
                        }
                        is Mode.WidgetList -> {
                            collectionRepository.updateWidgetSortFieldSettings(
                                collectionId,
                                currentMode.widgetKey,
                                fieldId,
                                selectedDirection
                            )
                        }
                    }
                }
            }
            // Runs after withContext returns, back on the main dispatcher. It runs whether or not
            // a field was saved.
            _uiUpdates.value = oneOff(CloseWithSuccess)
        }
    }

    /**
     * Any tab id other than DESCENDING's maps to ASCENDING. uiState is not emitted again here; the
     * next refreshState uses the new direction.
     */
    fun onSortDirectionChange(tab: TabSelector.Tab) {
        selectedDirection =
            if (tab.id == DESCENDING.id) DESCENDING
            else ASCENDING
    }

    private fun buildSortDirectionUITabs(): List<TabSelector.Tab> {
        return listOf(
            TabSelector.Tab(
                DESCENDING.id,
                TextUIModel.Resource(R.string.sortfieldselector_content_sortorder_desc)
            ),
            TabSelector.Tab(
                ASCENDING.id,
                TextUIModel.Resource(R.string.sortfieldselector_content_sortorder_asc)
            )
        )
    }
}
