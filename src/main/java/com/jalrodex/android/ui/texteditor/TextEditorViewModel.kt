/*
 * Runs a text editor screen for one object inside a collection, built on the shared collection
 * view model. init loads the collection and object type metadata, stores the object id, initial
 * text and edit flag, and publishes the first UI state. Back, save and delete all end in a
 * single-use close event, some carrying a TextEditorAction. onEditClicked depends on init having
 * set collectionMeta and published a state.
 */
package com.jalrodex.android.ui.texteditor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.DialogActionUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.texteditor.model.TextEditorUIModel
import com.jalrodex.android.ui.texteditor.model.TextEditorUIUpdates
import kotlinx.coroutines.launch

class TextEditorViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val permissionRepository: PermissionRepository,
    private val uiMapper: TextEditorUIMapper
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Wrapped in SingleEvent so each close or navigation update is handled once, not replayed when
     * an observer re-subscribes.
     */
    private val _uiUpdates = MutableLiveData<SingleEvent<TextEditorUIUpdates>>()
    val uiUpdates: LiveData<SingleEvent<TextEditorUIUpdates>> = _uiUpdates

    private lateinit var collectionMeta: CollectionMeta

    private val _uiState = MutableLiveData<TextEditorUIModel>()
    val uiState: LiveData<TextEditorUIModel> = _uiState

    private var objectId: String? = null

    /**
     * Holds the text the screen opened with; onBackPressed compares against it to detect unsaved
     * changes.
     */
    private var data: String? = null

    private var canEdit: Boolean = true

    fun init(
        context: Context,
        parentCollectionId: String,
        objectTypeId: String,
        objectId: String?,
        data: String?,
        canEdit: Boolean
    ) = viewModelScope.launch {
        // If the parent collection cannot be set up, init stops here and no UI state is published.
        if (!initializeCollectionMeta(context, parentCollectionId)) {
            return@launch
        }

        // If the metadata is null, none of the fields are assigned and collectionMeta stays
        // uninitialized, but any error is still handled below.
        val (collectionMeta, error) = objectsRepository.getCollectionMeta(objectTypeId)
        collectionMeta?.let {
            this@TextEditorViewModel.objectId = objectId
            this@TextEditorViewModel.collectionMeta = it
            this@TextEditorViewModel.data = data
            this@TextEditorViewModel.canEdit = canEdit

            // Editing is offered only when the caller allowed it and the user has notes permission
            // for this collection.
            val hasNotesPermissions = permissionRepository.canEditDeleteNotes(requireCollectionConfig().collectionId)
            _uiState.value = uiMapper.map(
                it.nameSingular,
                objectId,
                data,
                requireCollectionConfig().color,
                canEdit && hasNotesPermissions,
                false
            )
        }

        // This runs independently of the block above, so an error is reported even if metadata
        // also came back.
        error?.let { handleError(it) }
    }

    fun onBackPressed(currentBody: String) {
        val closeWithChanges = currentBody != data
        // Example: data null and currentBody "" makes closeWithChanges true ("" differs from
        // null), but dataEmpty is true, so the screen closes with no dialog.
        val dataEmpty = (data == null || (data as String).isEmpty()) && currentBody.isEmpty()
        if (!closeWithChanges || dataEmpty) {
            _uiUpdates.value = oneOff(TextEditorUIUpdates.CloseScreen.WithoutAction)
        } else {
            // Example: data "a" and currentBody "b" reach this dialog; only the continue button
            // closes the screen, discarding the edit.
            showMessageDialog(
                title = TextUIModel.Resource(R.string.common_dialog_unsaved_title),
                message = TextUIModel.Resource(R.string.common_dialog_unsaved_message),
                positiveAction = DialogActionUIModel(
                    TextUIModel.Resource(R.string.common_dialog_btn_continue),
                    action = { _uiUpdates.value = oneOff(TextEditorUIUpdates.CloseScreen.WithoutAction) }
                ),
                negativeAction = DialogActionUIModel(TextUIModel.Resource(R.string.common_dialog_btn_cancel)),
                colorRes = requireCollectionConfig().colorRes
            )
        }
    }

    /**
     * Deletion asks for no confirmation here; it closes at once with the current objectId and
     * empty text.
     */
    fun onDeleteClicked() {
        val action = TextEditorAction(
            actionType = 2,
            objectId = objectId,
            objectText = ""
        )
        _uiUpdates.value = oneOff(TextEditorUIUpdates.CloseScreen.WithAction(action))
    }

    fun onSaveClicked(data: String) = viewModelScope.launch {
        val validationError = validate(data)
        if (validationError == null) {
            val action = TextEditorAction(
                actionType = if (objectId.isNullOrBlank()) 3 else 1,
                objectId = objectId,
                objectText = data
            )
            // Only valid text leaves the screen; otherwise the state is updated and the screen
            // stays open.
            _uiUpdates.value = oneOff(TextEditorUIUpdates.CloseScreen.WithAction(action))
        } else {
            // The validation message is shown as the field's error; before any state exists this
            // does nothing.
            _uiState.value = _uiState.value?.copy(error = validationError)
        }
    }

    fun onEditClicked() {
        val hasNotesPermissions = permissionRepository.canEditDeleteNotes(requireCollectionConfig().collectionId)
        // The !! requires that init already published a state; the edit permission is checked
        // again in case it changed.
        _uiState.value = uiMapper.mapEditing(
            currentModel = _uiState.value!!,
            objectTypeName = collectionMeta.nameSingular,
            canEdit = canEdit && hasNotesPermissions,
            isEditing = true
        )
    }

    /**
     * Only the empty string fails, so text made only of spaces passes validation.
     */
    private fun validate(data: String): TextUIModel? =
        if (data.isEmpty()) {
            TextUIModel.Resource(R.string.general_input_field_required)
        } else {
            null
        }
}
