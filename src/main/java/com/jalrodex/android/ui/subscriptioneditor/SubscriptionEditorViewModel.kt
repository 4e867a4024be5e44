/*
 * Holds the state of a screen that adds or removes tags or subscriptions for a set of objects, or
 * for a group, within one collection. `init` must finish first: it loads the collection meta,
 * records the target ids and seeds the UI model. After that, `onActionSelected`, `onItemsSelected`
 * and `onSubscriptionSelectorClicked` read and update the shared `action`, `selectedIds` and
 * model. `saveSubscriptionEditor` validates that state and sends it to `handleSubs` or
 * `handleTags`. Those run the repository call on the io dispatcher and turn the result into a
 * one-off success event or an error.
 */
package com.jalrodex.android.ui.subscriptioneditor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.base.and
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import com.jalrodex.android.ui.subscriptioneditor.action.SubscriptionAction
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorResult
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorUIModel
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorUIUpdate
import com.jalrodex.android.utils.toUIModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes every dependency straight to `CollectionViewModel`, and relies on its members
 * `requireCollectionConfig`, `initializeCollectionMeta`, `handleError`, `objectsRepository` and
 * `appDispatchers`.
 */
class SubscriptionEditorViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager
) : CollectionViewModel(
    appDispatchers,
    datastore,
    objectsRepository,
    metaUIMapper,
    workManager
) {

    /**
     * Carries one-off events (success, validation error, open dropdown), each wrapped by `oneOff`
     * so it is handled once.
     */
    private val _uiUpdate = MutableLiveData<SingleEvent<SubscriptionEditorUIUpdate>>()
    val uiUpdate: LiveData<SingleEvent<SubscriptionEditorUIUpdate>>
        get() = _uiUpdate

    /**
     * Each mutator below builds a default model from the collection colour and `subscriptionTitle`
     * when this is still null, then replaces it with a copy.
     */
    private val _uiModel = MutableLiveData<SubscriptionEditorUIModel>()
    val uiModel: LiveData<SubscriptionEditorUIModel>
        get() = _uiModel

    /**
     * Replaced as a whole on each `onItemsSelected`; this same list is handed to the handlers on
     * save.
     */
    private val selectedIds = arrayListOf<String>()
    /**
     * These lateinit fields are set only after `initializeCollectionMeta` succeeds; reading them
     * earlier throws `UninitializedPropertyAccessException`.
     */
    private lateinit var subscriptionId: String
    private lateinit var objectIds: List<String>
    /**
     * When non-null, the repository is addressed by group and `objectIds` is not sent.
     */
    private var groupId: Int? = null
    /**
     * Stays null until `onActionSelected`; the handlers treat 0 as add and 1 as remove.
     */
    @SubscriptionAction
    private var action: Int? = null

    /**
     * Returns the launched `Job`, so the fields are not set yet when this call returns.
     */
    fun init(
        context: Context,
        subscriptionId: String,
        parentCollectionId: String,
        objectIds: List<String>,
        groupId: Int?,
    ) = viewModelScope.launch {

        // On failure nothing is stored, and later calls that read `subscriptionId` will throw.
        if (!initializeCollectionMeta(context, parentCollectionId))
            return@launch

        this@SubscriptionEditorViewModel.subscriptionId = subscriptionId
        this@SubscriptionEditorViewModel.objectIds = objectIds
        this@SubscriptionEditorViewModel.groupId = groupId

        // An existing model is kept, so a chosen action and selection text survive a repeat
        // `init`.
        val currentModel = _uiModel.value ?: SubscriptionEditorUIModel(
            color = requireCollectionConfig().color,
            title = subscriptionTitle
        )
        _uiModel.value = currentModel
    }

    /**
     * Reads `subscriptionId`, so it needs `init` to have completed; an unknown id gives an empty
     * title.
     */
    private val subscriptionTitle: TextUIModel
        get() = when (subscriptionId) {
            "140" -> TextUIModel.Resource(R.string.subscription_editor_content_campaigns)
            "5" -> TextUIModel.Resource(R.string.subscription_editor_content_sequences)
            "14" -> TextUIModel.Resource(R.string.subscription_editor_content_tags)
            else -> TextUIModel.Empty
        }

    /**
     * Destructures the repository result into `data` and `error`, then acts on whichever is
     * non-null.
     */
    private fun handleTags(
        @SubscriptionAction action: Int,
        objectIds: List<String>,
        groupId: Int?,
        tagIds: List<String>
    ) = viewModelScope.launch {
        // Only the repository call runs on io; the code after `withContext` is back in
        // `viewModelScope`, so the `LiveData` writes happen on its dispatcher.
        val (data, error) = withContext(appDispatchers.io) {
            when (action) {
                // add
                0 -> {
                    // A group takes precedence over the listed object ids.
                    if (groupId != null) {
                        objectsRepository.addTags(
                            requireCollectionConfig().collectionId,
                            groupId,
                            tagIds
                        )
                    } else {
                        objectsRepository.addTags(
                            requireCollectionConfig().collectionId,
                            objectIds,
                            tagIds
                        )
                    }
                }
                // remove
                1 -> {
                    if (groupId != null) {
                        objectsRepository.removeTags(
                            requireCollectionConfig().collectionId,
                            groupId,
                            tagIds
                        )
                    } else {
                        objectsRepository.removeTags(
                            requireCollectionConfig().collectionId,
                            objectIds,
                            tagIds
                        )
                    }
                }
                else -> throw IllegalArgumentException("Unknown subscription editor action $action")
            }
        }
        data?.let {
            // The count is the size of `objectIds` even when the call went by `groupId`; for
            // example, 3 ids report 3.
            sendSuccessResult(objectIds.size)
        }
        error?.let {
            handleError(it)
        }
    }

    /**
     * Mirrors `handleTags`, but also forwards `subTypes` to the subscription calls.
     */
    private fun handleSubs(
        @SubscriptionAction action: Int,
        objectIds: List<String>,
        groupId: Int?,
        subIds: List<String>,
        subTypes: List<String>
    ) = viewModelScope.launch {
        val (data, error) = withContext(appDispatchers.io) {
            when (action) {
                // add
                0 -> {
                    if (groupId != null) {
                        objectsRepository.addSubscriptions(
                            requireCollectionConfig().collectionId,
                            groupId,
                            subIds,
                            subTypes
                        )
                    } else {
                        objectsRepository.addSubscriptions(
                            requireCollectionConfig().collectionId,
                            objectIds,
                            subIds,
                            subTypes
                        )
                    }
                }
                // remove
                1 -> {
                    if (groupId != null) {
                        objectsRepository.removeSubscriptions(
                            requireCollectionConfig().collectionId,
                            groupId,
                            subIds,
                            subTypes
                        )
                    } else {
                        objectsRepository.removeSubscriptions(
                            requireCollectionConfig().collectionId,
                            objectIds,
                            subIds,
                            subTypes
                        )
                    }
                }
                else -> throw IllegalArgumentException("Unknown subscription editor action $action")
            }
        }
        data?.let {
            sendSuccessResult(objectIds.size)
        }
        error?.let {
            handleError(it)
        }
    }

    /**
     * Writes `_uiUpdate` with `setValue`, so callers must be on the main thread.
     */
    internal fun sendSuccessResult(objectCount: Int) {
        // Only counts above 1 use the plural name: 3 gives `pluralName`, while 1 or 0 gives
        // `singularName`.
        val singularName =
            if (objectCount > 1) requireCollectionConfig().pluralName else requireCollectionConfig().singularName

        val result = SubscriptionEditorResult(
            R.string.subscription_editor_content_success,
            objectCount,
            singularName
        )
        _uiUpdate.value = oneOff(SubscriptionEditorUIUpdate.SubscriptionEditorSuccess(result))
    }

    fun onActionSelected(@SubscriptionAction action: Int) {
        // Any value is stored, but only 0 and 1 get a label; others show `Empty` and make the
        // handlers throw on save.
        this.action = action
        val actionText: TextUIModel = when (action) {
            0 -> {
                TextUIModel.Resource(R.string.subscription_editor_content_add)
            }
            1 -> {
                TextUIModel.Resource(R.string.subscription_editor_content_remove)
            }
            else -> TextUIModel.Empty
        }

        val currentModel = _uiModel.value
            ?: SubscriptionEditorUIModel(
                color = requireCollectionConfig().color,
                title = subscriptionTitle
            )
        _uiModel.value = currentModel.copy(action = actionText)
    }

    fun onItemsSelected(result: DropdownListSelectionResult) {
        // Unchecked cast: an element that is not `Named` fails when `map` reads it.
        val selections = result.selection as List<SelectionResultItem.Named>
        selectedIds.clear()
        selectedIds.addAll(selections.map { it.id })

        // Names are joined with a bare comma, so "A" and "B" show as "A,B"; an empty selection
        // gives "" and clears the ids.
        val selectedText = selections.joinToString(separator = ",") { it.name }
        val currentModel = _uiModel.value
            ?: SubscriptionEditorUIModel(
                color = requireCollectionConfig().color,
                title = subscriptionTitle
            )
        _uiModel.value = currentModel.copy(selectedText = selectedText.toUIModel())
    }

    fun saveSubscriptionEditor() {
        // The local copy lets the null check smart-cast the mutable property.
        val action = action
        if (action == null || selectedIds.isEmpty()) {
            // Both flags are reported together, so the screen can mark every missing field at
            // once.
            _uiUpdate.value = oneOff(
                SubscriptionEditorUIUpdate.ValidationError(
                    action == null,
                    selectedIds.isEmpty()
                )
            )
            return
        }

        // "5" sequences, "140" campaigns, "14" tags
        when (subscriptionId) {
            "5" -> handleSubs(action, objectIds, groupId, selectedIds, listOf(
                "5"
            ))
            "140" -> handleSubs(action, objectIds, groupId, selectedIds, listOf(
                "140"
            ))
            "14" -> handleTags(action, objectIds, groupId, selectedIds)
        }
    }

    /**
     * Builds the filter for the picker and passes the current ids as a set, so the dropdown can
     * show them as already chosen.
     */
    fun onSubscriptionSelectorClicked() {
        val query = when (subscriptionId) {
            "5" -> and(
                criteria("object_type_id").eq(requireCollectionConfig().collectionId),
                criteria("pause").gtlt("2")
            ).build()
            "140" -> and(
                criteria("object_type_id").eq(requireCollectionConfig().collectionId),
                criteria("pause").gtlt("2")
            ).build()
            "14" -> criteria("object_type_id").eq(requireCollectionConfig().collectionId)
                .build()
            else -> null
        }

        _uiUpdate.value = oneOff(
            SubscriptionEditorUIUpdate.ShowDropdownScreen(
                subscriptionId,
                requireCollectionConfig().collectionId,
                query,
                selectedIds.toSet()
            )
        )
    }
}
