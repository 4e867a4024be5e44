/*
 * Drives a screen that sets one field to a new value on several objects of a collection, or on a
 * group of them. init loads the collection config, then fetches the editable field metas, caches
 * them in originalMetas and publishes them as the searchable field list. Picking a field makes its
 * UI model the current uiModel in changeFieldUIState, and the picker callbacks replace that model
 * with updated copies. onSubmit checks the current model, maps it to a raw value and asks the
 * repository to write it, then reports success or failure through one-off events or dialogs.
 */
package com.jalrodex.android.ui.home.changefield

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsMapper
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIUpdate
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import com.jalrodex.android.ui.home.changefield.model.ChangeFieldUIModel
import com.jalrodex.android.ui.home.changefield.model.ChangeFieldUIUpdates
import java.time.ZonedDateTime
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeFieldViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val uiMapper: ChangeFieldUIMapper,
    private val fieldsUIMapper: FieldsUIMapper,
    private val objectsMapper: ObjectsMapper
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Editable metas with PARENT and SUBSCRIPTION fields left out, sorted by alias. It is
     * lateinit, so filter, requireMeta and onSubmit work only after fetchFields has received
     * metas.
     */
    private lateinit var originalMetas: List<FieldMeta>
    /**
     * Holds the colour, title, current search highlight and the chosen field's UI model, which the
     * submit and picker methods read back as their source of truth.
     */
    private val _changeFieldUIState = MutableLiveData<ChangeFieldUIModel>()
    /**
     * Wrapped in SingleEvent so that commands such as toggling search or closing the screen are
     * handled once.
     */
    private val _changeFieldUIUpdates: MutableLiveData<SingleEvent<ChangeFieldUIUpdates>> =
        MutableLiveData()
    private val _fieldListUIState: MutableLiveData<FieldsUIModel> = MutableLiveData()
    private val _fieldUIUpdates: MutableLiveData<SingleEvent<FieldsUIUpdate>> = MutableLiveData()

    val changeFieldUIState: LiveData<ChangeFieldUIModel> get() = _changeFieldUIState

    val changeFieldUIUpdates: LiveData<SingleEvent<ChangeFieldUIUpdates>>
        get() = _changeFieldUIUpdates

    val fieldListUIState: LiveData<FieldsUIModel> get() = _fieldListUIState

    val fieldUIUpdates: LiveData<SingleEvent<FieldsUIUpdate>> get() = _fieldUIUpdates

    /**
     * Does nothing when initializeCollectionMeta returns false. When state already exists only the
     * colour is refreshed, so a repeated init keeps the chosen field and search term.
     */
    fun init(context: Context, collectionId: String) =
        viewModelScope.launch {
            if (initializeCollectionMeta(context, collectionId)) {
                _changeFieldUIState.value = _changeFieldUIState.value?.copy(
                    color = requireCollectionConfig().color
                ) ?: ChangeFieldUIModel(
                    color = requireCollectionConfig().color,
                    uiModel = null,
                    searchHighlightTerm = null,
                    title = TextUIModel.Resource(R.string.change_field_content_title)
                )

                fetchFields(collectionId)
            }
        }

    private suspend fun fetchFields(collectionId: String) {
        // The repository returns a result and an error together. The list is published when metas
        // arrive and the error is handled after that, so both can take effect in one call.
        val (editableFieldMetas, error) = withContext(appDispatchers.io) {
            objectsRepository.getAllEditableMetas(collectionId)
        }

        editableFieldMetas?.let { metas ->
            originalMetas = metas.filter {
                it.editable &&
                        it.inputType != FieldInputType.PARENT &&
                        it.inputType != FieldInputType.SUBSCRIPTION
            }.sortedBy { it.alias.lowercase(Locale.getDefault()) }

            val title = TextUIModel.Resource(
                R.string.change_field_content_fields_title,
                requireCollectionConfig().singularName
            )
            _fieldListUIState.value = uiMapper.map(
                originalMetas,
                requireCollectionConfig().color, title
            )
        }

        error?.let(::handleError)
    }

    /**
     * Matches the query as a case-insensitive substring of each alias, so an empty query restores
     * the full list. The cast means every cached meta must be a SingleAttribute.
     */
    fun filter(searchQuery: String) {
        val title = TextUIModel.Resource(
            R.string.change_field_content_fields_title,
            requireCollectionConfig().singularName
        )
        val metas = originalMetas.filter {
            (it as FieldMeta.SingleAttribute).alias.contains(searchQuery, true)
        }

        _fieldListUIState.value = uiMapper.map(metas, requireCollectionConfig().color, title)
        // The highlight term goes out with postValue, so it arrives after the list set
        // synchronously above.
        _changeFieldUIState.postValue(_changeFieldUIState.value?.copy(searchHighlightTerm = searchQuery))
    }

    fun onSearchClicked() {
        _changeFieldUIUpdates.value = ChangeFieldUIUpdates.ToggleSearch(true).oneOff()
    }

    /**
     * Lets the view report whether the filtered list came out empty, so the empty-state view can
     * be switched.
     */
    fun onSearchResults(isEmpty: Boolean) {
        _changeFieldUIUpdates.value =
            ChangeFieldUIUpdates.ToggleSearchEmptyView(isEmpty).oneOff()
    }

    /**
     * Clears the filter first so the full list is back when search closes, then stores the field
     * and resets the highlight to "".
     */
    fun onFieldSelected(field: FieldUIModel) {
        filter("")
        _changeFieldUIUpdates.value =
            ChangeFieldUIUpdates.ToggleSearch(false).oneOff()
        _changeFieldUIState.postValue(
            _changeFieldUIState.value?.copy(uiModel = field, searchHighlightTerm = "")
        )
    }

    /**
     * Turns an open-type field into a field update event, using the collection id from the current
     * config.
     */
    fun onOpenFieldClicked(fieldUIModel: FieldUIModel.Open) {
        _fieldUIUpdates.value =
            fieldsUIMapper.mapOpenUIUpdates(fieldUIModel, requireCollectionConfig().collectionId)
                .oneOff()
    }

    /**
     * A null time clears the shown value. uiModel() casts the chosen field, so this callback fits
     * only a DateOnly field.
     */
    fun onDateOnlyFieldSet(time: ZonedDateTime?) {
        uiModel<FieldUIModel.Open.DateOnly>().run {
            val mappedValue = time?.let { objectsMapper.mapDateOnlyValue(it) }
            _changeFieldUIState.value = _changeFieldUIState.value?.copy(
                uiModel = copy(value = mappedValue, time = time)
            )
        }
    }

    /**
     * Same flow as the date-only case, with the value formatted by mapDateTimeValue.
     */
    fun onDateTimeFieldSet(time: ZonedDateTime?) {
        uiModel<FieldUIModel.Open.DateTime>().run {
            val mappedValue = time?.let { objectsMapper.mapDateTimeValue(it) }
            _changeFieldUIState.value = _changeFieldUIState.value?.copy(
                uiModel = copy(value = mappedValue, time = time)
            )
        }
    }

    /**
     * Same flow again; the displayed value comes from mapTimezone.
     */
    fun onTimezoneFieldSet(time: ZonedDateTime?) {
        uiModel<FieldUIModel.Open.Timezone>().run {
            val mappedValue = time?.let { objectsMapper.mapTimezone(it) }
            _changeFieldUIState.value = _changeFieldUIState.value?.copy(
                uiModel = copy(value = mappedValue, time = time)
            )
        }
    }

    /**
     * Builds an id-to-name map in selection order; every selected item must be Named. The options
     * are replaced by the selection alone, and the display value is built from them.
     */
    fun onCollectionFieldItemsSelected(result: DropdownListSelectionResult) {
        uiModel<FieldUIModel.Open.Collection>().run {
            val items = result.selection
                .map { it.id to (it as SelectionResultItem.Named).name }
                .associateTo(LinkedHashMap()) { it.first to it.second }
            _changeFieldUIState.value = _changeFieldUIState.value?.copy(
                uiModel = copy(
                    value = objectsMapper.mapSelectFieldDisplayValue(
                        items,
                        result.selection.map(SelectionResultItem::id)
                    ),
                    options = items
                )
            )
        }
    }

    fun onListFieldItemsSelected(selectedIds: List<String>) {
        uiModel<FieldUIModel.Open.List>().run {
            // The field's meta must be a Resolved single attribute whose options contain every
            // selected id, because the lookup below uses !!.
            val fieldMeta = requireMeta<FieldMeta.SingleAttribute.Resolved>(this.fieldId)
            // Selected options come first, followed by the remaining available options
            val options = fieldMeta.options.let { options ->
                selectedIds.map { it to options[it]!! }.associate { it.first to it.second }
            }.toMap(LinkedHashMap()).apply { putAll(fieldMeta.options) }
            val newValue = options
                .let { items -> objectsMapper.mapSelectFieldDisplayValue(items, selectedIds) }

            _changeFieldUIState.value = _changeFieldUIState.value?.copy(
                uiModel = copy(
                    value = newValue,
                    options = options,
                    selectedIds = selectedIds.toMutableList()
                )
            )
        }
    }

    /**
     * With no chosen field a dialog is shown. When validate fails the method returns without
     * writing anything.
     */
    fun onSubmit(objectIds: List<String>, groupId: Int?) = viewModelScope.launch {
        val uiModel = _changeFieldUIState.value?.uiModel
        uiModel ?: run {
            showMessageDialog(
                message = TextUIModel.Resource(R.string.change_field_dialog_missing_field)
            )
            return@launch
        }

        if (!fieldsUIMapper.validate(uiModel))
            return@launch

        val (result, error) = withContext(appDispatchers.io) {
            // Mapping, meta lookup and the repository call all run on the io dispatcher. A null
            // input is sent as an empty string.
            val inputValue = fieldsUIMapper.mapUserInput(uiModel)
            val meta = requireMeta<FieldMeta>(uiModel.fieldId)
            val collId = requireCollectionConfig().collectionId
            // A non-null groupId takes priority, and objectIds are then ignored.
            if (groupId != null) {
                objectsRepository.updateObjectsField(
                    collectionId = collId,
                    groupId = groupId,
                    key = (meta as FieldMeta.SingleAttribute).attributeKey,
                    value = inputValue.orEmpty()
                )
            } else {
                objectsRepository.updateObjectsField(
                    collectionId = collId,
                    objectIds = objectIds,
                    key = (meta as FieldMeta.SingleAttribute).attributeKey,
                    value = inputValue.orEmpty()
                )
            }
        }

        // A result and an error can both be present, and each is handled in turn.
        result?.let(::handleResult)
        error?.let(::handleError)
    }

    /**
     * true posts the close-with-success event; false keeps the screen open and shows the
     * update-failed dialog.
     */
    private fun handleResult(result: Boolean) {
        when (result) {
            true -> _changeFieldUIUpdates.postValue(
                ChangeFieldUIUpdates.CloseScreenWithSuccess.oneOff()
            )
            false -> showMessageDialog(
                message = TextUIModel.Resource(R.string.change_field_dialog_update_failed)
            )
        }
    }

    /**
     * Throws when no cached meta has the id, or when that meta is not of type M.
     */
    private inline fun <reified M : FieldMeta> requireMeta(fieldId: String) =
        originalMetas.find { it.id == fieldId }!! as M

    /**
     * Throws when no field is chosen or when the chosen field is not of type T, so each picker
     * callback fits only its own field type.
     */
    private inline fun <reified T : FieldUIModel> uiModel() =
        _changeFieldUIState.value?.uiModel as T
}
