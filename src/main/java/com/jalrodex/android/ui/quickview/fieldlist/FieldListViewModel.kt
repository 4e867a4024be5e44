/*
 * Loads one object's fields, shows them in overview or detail form, and lets the user edit them,
 * or builds an empty form from the editable metas when creating a new object. `init` and
 * `initForCreate` load the collection meta first, then fetch data on the IO dispatcher and publish
 * a `FieldsUIModel`. Field callbacks record `currentEditedFieldId` and emit one-off events that
 * open editors or pickers. Picker results find that field in the current list, replace it in place
 * and emit `NotifyDataChanged`. A null `objectId` means create mode, and most members read
 * `lateinit` state, so one of the two init methods must run first.
 */
package com.jalrodex.android.ui.quickview.fieldlist

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.ACTION_FIELDS
import com.jalrodex.android.data.remote.api.ADDRESS_FIELDS
import com.jalrodex.android.data.repository.objects.ObjectsMapper
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.ViewFields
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
import com.jalrodex.android.ui.base.fields.FieldCallback
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIUpdate
import com.jalrodex.android.ui.base.model.DialogActionUIModel
import com.jalrodex.android.ui.base.model.MessageDialogUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import com.jalrodex.android.ui.quickview.fieldlist.model.FieldEditingUIModel
import com.jalrodex.android.ui.quickview.fieldlist.model.FieldListUIUpdate
import com.jalrodex.android.utils.CrashHelper
import java.time.ZonedDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FieldListViewModel(
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    appDispatchers: AppDispatchers,
    private val uiMapper: FieldListUIMapper,
    private val fieldsUIMapper: FieldsUIMapper,
    private val objectsMapper: ObjectsMapper
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager), FieldCallback {

    /**
     * Set by `init` or `initForCreate`, so reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    internal lateinit var collectionId: String
    /**
     * The object's fields as loaded, left untouched by edits. They are the baseline for
     * `mapDirtyFields`, the source of select options and what `onBackNavigation` re-renders after
     * edits are discarded. Only `fetchFields` sets them, so they stay uninitialised in create
     * mode.
     */
    internal lateinit var originalFields: ViewFields
    internal val _uiUpdates = MutableLiveData<SingleEvent<FieldListUIUpdate>>()
    internal var isOverview = false
    internal var isWidgetCreate = false

    /**
     * The field list inside this value is changed in place by `findAndUpdateField`, which signals
     * the change through `NotifyDataChanged` rather than setting a new model.
     */
    private val _uiModel = MediatorLiveData<FieldsUIModel>()
    val uiModel: LiveData<FieldsUIModel> = _uiModel

    val uiUpdates: LiveData<SingleEvent<FieldListUIUpdate>> = _uiUpdates

    private val _fieldUIUpdates = MutableLiveData<SingleEvent<FieldsUIUpdate>>()
    val fieldUIUpdates: LiveData<SingleEvent<FieldsUIUpdate>> = _fieldUIUpdates
    /**
     * Null means create mode (see `isCreateMode`). Only `init` sets it, so the `objectId!!` calls
     * below throw while creating.
     */
    private var objectId: String? = null
    /**
     * Set only by `fetchMetas`. Create mode reads it for select options and for `mapNewFields`.
     */
    private lateinit var originalMetas: List<FieldMeta>
    private lateinit var actionableItem: ActionableItem
    /**
     * Lazy, so `requireCollectionConfig()` runs at the first `handleAction`, after init has loaded
     * the collection meta. By then `actionCallbacks`, declared below, has also been initialised.
     */
    private val actionHandler: ActionHandler by lazy {
        ActionHandler(
            requireCollectionConfig(),
            callbacks = actionCallbacks,
            viewModel = this
        )
    }
    /**
     * Remembers which field an editor or picker was opened for, so the later result callbacks know
     * which field to update. It is set by `onCameraClick` and `onOpenFieldClicked`.
     */
    private var currentEditedFieldId: String? = null
    /**
     * Turns `ActionHandler` callbacks into screen events carrying this screen's `collectionId`.
     */
    private val actionCallbacks = object : ActionCallback {
        override fun addTask(objectIds: List<String>, objectsLabel: String) {
            _uiUpdates.value = oneOff(FieldListUIUpdate.ShowAddTaskDialog(collectionId, objectsLabel))
        }

        override fun deleteObjects(objectIds: List<String>) {
            // Only the first id is read, so an empty list throws `NoSuchElementException`.
            _uiUpdates.value = oneOff(FieldListUIUpdate.ExitWithDeleteResult(objectIds.first()))
        }

        override fun logCallEvent(objectId: String) {
            _uiUpdates.value = oneOff(FieldListUIUpdate.ShowCallLogger(collectionId, objectId))
        }

        override fun manageSubscription(subscriptionId: String, objectIds: List<String>, groupId: Int?) {
            _uiUpdates.value = oneOff(FieldListUIUpdate.ShowDropdownEditor(subscriptionId, objectIds.first(), collectionId))
        }
    }

    /**
     * Stays `CannotEdit` until `refreshEditingMode` maps the real state after loading.
     */
    private val _editing = MutableLiveData<FieldEditingUIModel>(FieldEditingUIModel.CannotEdit)
    val editing: LiveData<FieldEditingUIModel> = _editing

    /**
     * The collection meta must load first because later steps call `requireCollectionConfig()`. If
     * it fails, the job returns before any loading view is shown. The properties are assigned
     * before `fetchFields` because `renderFields` reads `isOverview` and `collectionId`. The
     * editing mode is recomputed from its current value, so a repeat init while editing stays in
     * editing.
     */
    fun init(context: Context, parentCollectionId: String, collectionId: String, objectId: String, isOverview: Boolean): Job {
        return viewModelScope.launch {
            if (!initializeCollectionMeta(context, parentCollectionId)) return@launch
            _uiUpdates.value = oneOff(FieldListUIUpdate.ShowLoadingView(true))
            this@FieldListViewModel.objectId = objectId
            this@FieldListViewModel.collectionId = collectionId
            this@FieldListViewModel.isOverview = isOverview
            fetchFields(collectionId, objectId, isOverview)
            refreshEditingMode(isEditing = _editing.value is FieldEditingUIModel.CanEdit.Editing)
            _uiUpdates.value = oneOff(FieldListUIUpdate.ShowLoadingView(false))
        }
    }

    /**
     * `objectId` is never set here, so it stays null and the screen is in create mode. It always
     * starts in editing mode. The loading view is shown before the meta check, so an early return
     * leaves it showing.
     */
    fun initForCreate(context: Context, parentCollectionId: String, collectionId: String, isWidgetCreate: Boolean): Job {
        return viewModelScope.launch {
            _uiUpdates.value = oneOff(FieldListUIUpdate.ShowLoadingView(true))
            if (!initializeCollectionMeta(context, parentCollectionId)) return@launch
            this@FieldListViewModel.collectionId = collectionId
            this@FieldListViewModel.isWidgetCreate = isWidgetCreate
            fetchMetas(collectionId)
            refreshEditingMode(isEditing = true)
            _uiUpdates.value = oneOff(FieldListUIUpdate.ShowLoadingView(false))
        }
    }

    /**
     * Writes crash breadcrumbs and fetches on the IO dispatcher, then handles the result back on
     * the caller's context. Data and error are checked separately, so both branches can run.
     */
    internal suspend fun fetchFields(collectionId: String, objectId: String, isOverview: Boolean) {
        val (data, error) = withContext(appDispatchers.io) {
            CrashHelper.logPrimitives(
                requireCollectionConfig().collectionId,
                "collectionId" to collectionId,
                "objectId" to objectId,
                "overview" to isOverview
            )
            objectsRepository.getObjectFields(
                parentCollectionId = requireCollectionConfig().collectionId,
                collectionId = collectionId,
                id = objectId,
                overview = isOverview,
                customFieldAttrs = ACTION_FIELDS
            )
        }

        data?.run {
            originalFields = this
            actionableItem = ActionableItem(
                id = objectId,
                title = (customFields.find { it.meta.id == "label" } as Field.Value).displayValue,
                customFields = customFields
            )
            renderFields(originalFields)
        }

        error?.run { handleError(this) }
    }

    /**
     * `isOverview` picks the mapper. Overview mapping also receives `collectionId`; detail mapping
     * receives only the fields and colour.
     */
    private fun renderFields(fields: ViewFields) {
        _uiModel.value = if (isOverview) {
            uiMapper.mapOverview(
                fields = fields,
                color = requireCollectionConfig().color,
                collectionId = collectionId
            )
        } else {
            uiMapper.mapDetails(
                fields = fields,
                color = requireCollectionConfig().color
            )
        }
    }

    /**
     * Two IO calls run one after the other: the metas, taken from the widget-create source when
     * `isWidgetCreate` is set, then the collection meta. The collection is used only for its
     * singular name, which is passed as null if that fetch fails. Each error is handled on its
     * own.
     */
    internal suspend fun fetchMetas(collectionId: String) {
        val (fieldMetas, metasError) = withContext(appDispatchers.io) {
            if (isWidgetCreate) {
                objectsRepository.getWidgetCreateMetas(collectionId, requireCollectionConfig().collectionId)
            } else {
                objectsRepository.getAllEditableMetas(collectionId, isCreateMode())
            }
        }
        val (collection, error) = withContext(appDispatchers.io) { fetchCollectionMeta(collectionId) }

        fieldMetas?.run {
            originalMetas = fieldMetas
            _uiModel.value = uiMapper.mapCreateMode(this, requireCollectionConfig().color, isWidgetCreate, collection?.nameSingular)
        }
        metasError?.run { handleError(this) }
        error?.run { handleError(this) }
    }

    /**
     * In create mode this only records the field id, so no image picker is opened.
     */
    override fun onCameraClick(field: FieldUIModel.Profile) {
        currentEditedFieldId = field.fieldId
        if (!isCreateMode()) {
            _uiUpdates.value = oneOff(FieldListUIUpdate.SelectImageFromGalleryOrCamera)
        }
    }

    /**
     * Only for address field ids and `collectionId` "0", the label is rebuilt from the loaded
     * `apiFields` rather than from any unsaved edits. Missing fields and empty display values are
     * skipped. For example, street "Main St", city "" and country "X" give "Main St, X".
     */
    override fun onAddressClick(fieldId: String, value: String?) {
        var label = value
        if (ADDRESS_FIELDS.contains(fieldId)) {
            if (collectionId == "0") {
                // Replace the value with the address assembled from the address fields.
                label = ADDRESS_FIELDS.mapNotNull { fieldName ->
                    originalFields.apiFields.find { field -> field.meta.id == fieldName }
                }.mapNotNull { field ->
                    field.displayValue?.takeIf { it.isNotEmpty() }
                }.joinToString(", ").trim()
            }
        }
        viewAddressOnMapMessagingEvent(label)
    }

    override fun onEmailClick(value: String) {
        sendEmailMessagingEvent(listOf(value))
    }

    override fun onSMSClick(fieldId: String) {
        sendSMSMessagingEvent(listOf(fieldId))
    }

    /**
     * Call logging is three-state. Null means the user has not been asked yet, so a dialog asks
     * first. Yes stores true and opens the phone app. No stores false and does not open it. Any
     * stored answer opens the phone app directly. A null `value` opens nothing.
     */
    override fun onPhoneClick(value: String?) {
        val isCallLoggingEnabled = datastore.getIsCallLoggingEnabled()
        if (isCallLoggingEnabled == null) {
            showMessageDialog(
                MessageDialogUIModel(
                    title = TextUIModel.Resource(R.string.common_dialog_call_logging_title),
                    message = TextUIModel.Resource(R.string.common_dialog_call_logging_msg),
                    positiveAction = DialogActionUIModel(TextUIModel.Resource(R.string.general_content_yes)) {
                        datastore.setCallLoggingEnabled(true)
                        value?.run { _uiUpdates.value = oneOff(FieldListUIUpdate.ShowPhoneApp(value)) }
                    },
                    negativeAction = DialogActionUIModel(TextUIModel.Resource(R.string.common_dialog_no)) {
                        datastore.setCallLoggingEnabled(false)
                    },
                    colorRes = requireCollectionConfig().colorRes
                )
            )
        } else {
            value?.run { _uiUpdates.value = oneOff(FieldListUIUpdate.ShowPhoneApp(value)) }
        }
    }

    /**
     * While editing, it records the field and emits the editor update for it. In view mode, only
     * fields flagged `actionableInViewMode` react, and they are cast to `Open.Collection`, so any
     * other flagged type would throw.
     */
    override fun onOpenFieldClicked(field: FieldUIModel.Open) {
        if (field.isEditing) {
            currentEditedFieldId = field.fieldId
            _fieldUIUpdates.value = oneOff(fieldsUIMapper.mapOpenUIUpdates(field, requireCollectionConfig().collectionId))
        } else if (field.actionableInViewMode) {
            _fieldUIUpdates.value = oneOff(fieldsUIMapper.mapOpenInViewModeUpdate(field as FieldUIModel.Open.Collection))
        }
    }

    /**
     * Copies only `InPlace.Input` and `Open` values. Other field types and null values emit
     * nothing.
     */
    override fun onLongClicked(field: FieldUIModel) {
        val value = when (field) {
            is FieldUIModel.InPlace.Input -> field.value
            is FieldUIModel.Open -> field.value
            else -> null
        }
        value?.let { _uiUpdates.value = oneOff(FieldListUIUpdate.CopyToClipboard(it)) }
    }

    // region actions

    fun onEditMenuClicked() {
        // Acts as a toggle. Not editing switches to editing, while creating or updating validates,
        // then saves only the gathered data. If validation fails, the screen stays in editing.
        when (_editing.value) {
            is FieldEditingUIModel.CanEdit.NotEditing -> refreshEditingMode(true)
            is FieldEditingUIModel.CanEdit.Editing.Creating -> if (validateFields()) createObject(gatherDirtyData())
            is FieldEditingUIModel.CanEdit.Editing.Updating -> if (validateFields()) updateObject(objectId!!, gatherDirtyData())
            else -> Unit
        }
    }

    fun onSettingsClicked() {
        _uiUpdates.value = oneOff(FieldListUIUpdate.ShowEditFieldsScreen(collectionId))
    }

    fun onCollectionFieldItemsSelected(result: DropdownListSelectionResult) {
        // `IdOnly` items take their name from the field's original options, and `!!` throws if it
        // is absent. `Named` items bring their own name. The `LinkedHashMap` keeps selection order
        // and drops unselected old options. For example, old {a:A, b:B} and selection [IdOnly b,
        // Named c "C"] give {b:B, c:C}.
        findAndUpdateOpenField<FieldUIModel.Open.Collection>(currentEditedFieldId) { current, oldOptions ->
            // New select results can push items into the oldOptions
            val options = result.selection.map { item ->
                when (item) {
                    is SelectionResultItem.IdOnly -> item.id to oldOptions[item.id]!!
                    is SelectionResultItem.Named -> item.id to item.name
                }
            }.toMap(LinkedHashMap())
            current.copy(
                value = objectsMapper.mapSelectFieldDisplayValue(options, result.selection.map { it.id }),
                options = options
            ).apply { dirty = true }
        }
    }

    fun onListFieldItemsSelected(selectedIds: List<String>) {
        // Each selected id must exist in the old options, or `!!` throws. `putAll` does not move
        // keys already present in a `LinkedHashMap`, so selected ids stay first. For example, old
        // {a, b, c} and selection [c, a] give order c, a, b.
        findAndUpdateOpenField<FieldUIModel.Open.List>(currentEditedFieldId) { current, oldOptions ->
            // Selected items come first, followed by the remaining old options
            val options = selectedIds.map { it to oldOptions[it]!! }.toMap(LinkedHashMap()).apply { putAll(oldOptions) }

            current.copy(
                value = objectsMapper.mapSelectFieldDisplayValue(options, selectedIds),
                options = options,
                selectedIds = selectedIds.toMutableList()
            ).apply { dirty = true }
        }
    }

    /**
     * Prompts only when logging is stored as true; null or false does nothing. Opening the logger
     * needs `objectId`, so it throws in create mode.
     */
    fun onCallEnded() {
        if (datastore.getIsCallLoggingEnabled() == true) {
            showMessageDialog(
                MessageDialogUIModel(
                    title = TextUIModel.Resource(R.string.action_content_log_call),
                    message = TextUIModel.Resource(R.string.common_dialog_log_call_msg),
                    positiveAction = DialogActionUIModel(TextUIModel.Resource(R.string.general_content_btn_ok)) {
                        _uiUpdates.value = oneOff(FieldListUIUpdate.ShowCallLogger(collectionId, objectId!!, 2))
                    },
                    negativeAction = DialogActionUIModel(TextUIModel.Resource(R.string.common_dialog_btn_cancel)),
                    colorRes = requireCollectionConfig().colorRes
                )
            )
        }
    }

    /**
     * A null date clears both the display value and the stored time. The two date setters below
     * follow the same pattern with their own formatters.
     */
    fun onDateTimeFieldSet(dateTime: ZonedDateTime?) {
        val displayValue = dateTime?.let { objectsMapper.mapDateTimeValue(it) }
        findAndUpdateField<FieldUIModel.Open.DateTime>(currentEditedFieldId) { current ->
            current.copy(value = displayValue, time = dateTime).apply { dirty = true }
        }
    }

    fun onDateOnlyFieldSet(dateTime: ZonedDateTime?) {
        val displayValue = dateTime?.let { objectsMapper.mapDateOnlyValue(it) }
        findAndUpdateField<FieldUIModel.Open.DateOnly>(currentEditedFieldId) { current ->
            current.copy(value = displayValue, time = dateTime).apply { dirty = true }
        }
    }

    fun onTimezoneFieldSet(dateTime: ZonedDateTime?) {
        val displayValue = dateTime?.let { objectsMapper.mapTimezone(it) }
        findAndUpdateField<FieldUIModel.Open.Timezone>(currentEditedFieldId) { current ->
            current.copy(value = displayValue, time = dateTime).apply { dirty = true }
        }
    }

    /**
     * Always targets the field with id `profile_image`, not `currentEditedFieldId`. The last
     * loaded image is removed from the URI list, or the list is kept whole if none was loaded. The
     * field is marked dirty with an empty `rawValue`.
     */
    fun onProfileImageRemoved() {
        findAndUpdateField<FieldUIModel.Profile>("profile_image") { current ->
            val uris = current.image.run { finalLoadedImage?.let { uris - it } ?: uris }
            current.copy(image = uiMapper.mapRemoteImage(current.image.initials, uris))
                .apply {
                    dirty = true
                    rawValue = ""
                }
        }
    }

    /**
     * Looks up the field's original options and passes them with the current UI model to `update`.
     * In create mode they come from the matching meta, and a meta that is not `Resolved` gives an
     * empty map. When editing, they come from `originalFields.apiFields`. A missing id throws in
     * both cases.
     */
    private inline fun <reified UI : FieldUIModel.Open> findAndUpdateOpenField(
        id: String?,
        crossinline update: (UI, Map<String, String>) -> FieldUIModel
    ) {
        findAndUpdateField<UI>(
            id,
            {
                val options: Map<String, String> = if (isCreateMode()) {
                    // In create mode the original options come from the metas.
                    val index = originalMetas.indexOfFirst { it.id == id }
                        .takeIf { idx -> idx >= 0 }
                        ?: throw IllegalStateException("Edited meta with id $id is missing")
                    val resolvedMeta = originalMetas[index] as? FieldMeta.SingleAttribute.Resolved

                    resolvedMeta?.options ?: mapOf()
                } else {
                    val field = originalFields.apiFields.indexOfFirst { it.meta.id == id }
                        .takeIf { idx -> idx >= 0 }
                        ?.let { index -> originalFields.apiFields[index] }
                        ?: throw IllegalStateException("Edited field with id $id is missing")

                    when (field) {
                        is Field.Lazy -> {
                            // For a lazy field, its observers are removed and its resolved field
                            // must already be a `Select`. Otherwise the cast or `!!` throws.
                            field.resolvedObservable.removeAllObservers()
                            (field.resolvedField as Field.Select?)?.options!!
                        }
                        else -> (field as Field.Select).options
                    }
                }

                update(it, options)
            }
        )
    }

    /**
     * Does nothing while `uiModel` has no value. A `Loading` placeholder is swapped for its
     * resolved field, which must exist, before the cast to `UI`. The list is cast to `MutableList`
     * and changed in place, and only the changed index is reported to the screen.
     */
    private inline fun <reified UI : FieldUIModel> findAndUpdateField(id: String?, update: (UI) -> FieldUIModel) {
        uiModel.value?.fields?.let { fields ->
            val index = fields.indexOfFirst { it.fieldId == id }
                .takeIf { it >= 0 } ?: throw IllegalStateException("Edited field  with id $id is missing")
            val current = fields[index].let { if (it is FieldUIModel.Loading) it.resolvedField!! else it }
            (fields as MutableList<FieldUIModel>)[index] = update(current as UI)
            _uiUpdates.value = oneOff(FieldListUIUpdate.NotifyDataChanged(index))
        }
    }

    fun onProfileImageCaptured(context: Context, uri: Uri) = viewModelScope.launch {
        captureProfileImage(context, uri)
    }

    /**
     * Queues a background upload with no delay, keyed by the object id, so it needs `objectId` and
     * throws in create mode. Meanwhile the local URI is put first in the field's URI list, so the
     * new image appears before the upload completes.
     */
    fun onProfileImageSelected(imageUri: Uri) {
        val id = objectId!!
        buildWorkRequest("Jalrodex:UPLOAD_PROFILE_IMAGE", listOf(id), 0L) {
            putString("Jalrodex:COLLECTION_ID", collectionId)
            putString("Jalrodex:IMAGE_URI", imageUri.toString())
        }
        findAndUpdateField<FieldUIModel.Profile>(currentEditedFieldId) {
            it.copy(image = uiMapper.mapRemoteImage(it.image.initials, ArrayList(it.image.uris).apply { add(0, imageUri) }))
        }
    }

    // endregion

    // region helpers

    private fun validateFields(): Boolean {
        // Every field is validated, even after one fails, rather than stopping at the first
        // failure. A null or empty list counts as valid.
        val fieldList = uiModel.value?.fields
        var isValid = true
        if (isCreateMode()) {
            fieldList?.forEach { if (!fieldsUIMapper.validate(it)) isValid = false }
        } else {
            fieldList?.forEach { if (!fieldsUIMapper.validate(it)) isValid = false }
        }
        return isValid
    }

    /**
     * `Open` and `Profile` fields are never dirty here. `Loading` fields defer to their resolved
     * field and are clean if it is unresolved.
     */
    private fun isDirty(field: FieldUIModel): Boolean {
        return when (field) {
            is FieldUIModel.Open, is FieldUIModel.Profile -> false
            is FieldUIModel.InPlace -> field.dirty
            is FieldUIModel.Loading -> field.resolvedField?.run { isDirty(this) } ?: false
        }
    }

    /**
     * In create mode, every field is mapped against the metas. When editing, the fields are
     * compared with the original api and custom fields. A null `uiModel` value throws in both
     * modes.
     */
    private fun gatherDirtyData(): List<Field.Value> {
        return if (isCreateMode()) {
            uiMapper.mapNewFields(
                uiModels = uiModel.value?.fields!!,
                metas = originalMetas
            )
        } else {
            uiMapper.mapDirtyFields(
                uiModels = uiModel.value?.fields!!,
                originalFields = originalFields.apiFields + originalFields.customFields
            )
        }
    }

    /**
     * Runs on `viewModelScope`. The shared base helper saves and refreshes, so the editing state
     * is not reset here.
     */
    private fun updateObject(objectId: String, data: List<Field.Value>) {
        viewModelScope.launch {
            updateObjectAndRefresh(objectId, data)
        }
    }

    private fun createObject(data: List<Field.Value>) {
        viewModelScope.launch {
            createObjectAndRefresh(data)
        }
    }

    internal fun refreshEditingMode(isEditing: Boolean) {
        // Recomputes the edit state from the collection, the requested mode and whether this is a
        // create.
        _editing.value = uiMapper.mapEditing(collectionId, isEditing, isCreateMode(), requireCollectionConfig().colorRes)
    }

    private fun isCreateMode() = objectId == null

    /**
     * Returns true when back is handled here. With unsaved data, a dialog asks first, and
     * continuing closes a create screen or drops edits by re-rendering `originalFields`. With
     * nothing unsaved, an edit leaves editing mode, while a create lets back go through. Any
     * non-editing state returns false.
     */
    fun onBackNavigation(): Boolean {
        return when (_editing.value) {
            is FieldEditingUIModel.CanEdit.Editing -> {
                val isDirty = gatherDirtyData().isNotEmpty()
                if (isDirty) {
                    showMessageDialog(
                        title = TextUIModel.Resource(R.string.common_dialog_unsaved_title),
                        message = TextUIModel.Resource(R.string.common_dialog_unsaved_message),
                        positiveAction = DialogActionUIModel(TextUIModel.Resource(R.string.common_dialog_btn_continue)) {
                            if (isCreateMode()) {
                                _uiUpdates.value = oneOff(FieldListUIUpdate.CloseScreen)
                            } else {
                                refreshEditingMode(false)
                                renderFields(originalFields)
                            }
                        },
                        negativeAction = DialogActionUIModel(TextUIModel.Resource(R.string.common_dialog_btn_cancel)),
                        colorRes = requireCollectionConfig().colorRes
                    )
                    true
                } else if (!isCreateMode()) {
                    refreshEditingMode(false)
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    fun onActionFABClicked() {
        _uiUpdates.value = oneOff(FieldListUIUpdate.ShowActionsBottomSheet(collectionId))
    }

    /**
     * `QUICK_TASK` maps to 2 and every other type to 0. `objectId!!` throws in create mode.
     */
    fun onTaskTypeSelected(taskType: TaskType, objectLabel: String) {
        val taskTypeInt = when (taskType) {
            TaskType.QUICK_TASK -> 2
            else -> 0
        }
        _uiUpdates.value = oneOff(
            FieldListUIUpdate.ShowCreateTaskScreen(
                collectionId = collectionId,
                taskType = taskTypeInt,
                objectId = objectId!!,
                objectLabel = objectLabel
            )
        )
    }

    fun handleAction(id: ActionId) {
        // Wraps the single loaded item, so it requires `fetchFields` to have succeeded.
        actionHandler.handleAction(id, ActionData.ObjectList(listOf(actionableItem)))
    }

    fun onEditFieldsDone() {
        // Passes `objectId` through, which is null in create mode, along with the widget-create
        // flag.
        _uiUpdates.value = oneOff(FieldListUIUpdate.Refresh(objectId, isWidgetCreate))
    }

    /**
     * Returns the loaded custom fields, so it throws before `fetchFields` has succeeded.
     */
    fun getAllCustomFields(): List<Field> {
        return originalFields.customFields
    }
}
