/*
 * Drives a new-task form where the user picks a target collection, then objects from it, then
 * confirms. init loads the parent collection's meta through the base class, then the list of
 * collections. Picker and selection handlers update private state and emit one-off SingleEvent
 * updates through uiUpdates, while uiModel carries the parent collection's color. Handlers that
 * read requireCollectionConfig are meant to run after init has succeeded, and the object picker
 * also needs a collection to be selected first.
 */
package com.jalrodex.android.ui.tasks.createtask.newtask

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.collections.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType
import com.jalrodex.android.ui.tasks.createtask.newtask.model.NewTaskUIModel
import com.jalrodex.android.ui.tasks.createtask.newtask.model.NewTaskUIUpdate
import com.jalrodex.android.utils.toUIModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewTaskViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val collectionsRepository: CollectionsRepositoryContract
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    private val _uiUpdates = MutableLiveData<SingleEvent<NewTaskUIUpdate>>()
    val uiUpdates: LiveData<SingleEvent<NewTaskUIUpdate>> = _uiUpdates

    private val _uiModel = MutableLiveData<NewTaskUIModel>()
    val uiModel: LiveData<NewTaskUIModel> = _uiModel

    /**
     * A cache of the available collections, replaced as a whole on each successful load; the
     * collection picker lists them in this order.
     */
    private val collections: MutableList<CollectionMeta> = mutableListOf()

    /**
     * Whether this is initialized is the only marker that a collection was chosen; it is assigned
     * only after that collection's meta loads.
     */
    private lateinit var selectedCollectionId: String

    /**
     * Ids of the chosen objects; replaced as a whole on each object selection and cleared when a
     * different collection is picked.
     */
    private val selectedObjectIds = mutableSetOf<String>()

    @CreateTaskType
    private var taskType: Int = 2

    fun init(context: Context, parentCollectionId: String, @CreateTaskType taskType: Int) =
        viewModelScope.launch {
            // If the base meta setup reports failure, the launch ends here, leaving taskType,
            // collections and uiModel untouched.
            val result = super.initializeCollectionMeta(context, parentCollectionId)

            if (!result) {
                return@launch
            }

            this@NewTaskViewModel.taskType = taskType

            getCollections()

            _uiModel.value = NewTaskUIModel(requireCollectionConfig().color)
        }

    private suspend fun getCollections() {
        // The repository call runs on the io dispatcher, and the result is applied back on the
        // launching context. The collection list and the error are handled independently, so if
        // both are present, both the list update and the error handling happen.
        val (collections, error) = withContext(appDispatchers.io) {
            collectionsRepository.getCollections()
        }

        collections?.let {
            this.collections.clear()
            this.collections.addAll(it)

            _uiUpdates.value = NewTaskUIUpdate.EnableCollectionPicker.oneOff()
        }

        error?.let { handleError(it) }
    }

    fun onConfirmActionClicked() {
        // Both fields are validated together so the form can flag every missing input at once; for
        // example, a chosen collection with no objects gives an Empty collection error and a
        // required object error.
        val collectionError = when (::selectedCollectionId.isInitialized) {
            true -> TextUIModel.Empty
            false -> TextUIModel.Resource(R.string.general_input_field_required)
        }

        val objectError = when (selectedObjectIds.isEmpty()) {
            true -> TextUIModel.Resource(R.string.general_input_field_required)
            false -> TextUIModel.Empty
        }

        if (collectionError is TextUIModel.Empty && objectError is TextUIModel.Empty) {
            _uiUpdates.value = NewTaskUIUpdate.ShowCreateTask(
                selectedCollectionId,
                selectedObjectIds,
                requireCollectionConfig().collectionId
            ).oneOff()

            return
        }

        _uiUpdates.value = NewTaskUIUpdate.ShowValidationError(collectionError, objectError).oneOff()
    }

    fun onCollectionPickerClicked() {
        // LinkedHashMap keeps the repository order. If a collectionId repeats, the later name wins
        // but the entry keeps the first position.
        val selectable = collections.associateTo(LinkedHashMap()) { it.collectionId to it.name }
        val title = TextUIModel.Resource(R.string.tasks_new_content_objects)

        _uiUpdates.value = NewTaskUIUpdate.ShowCollections(
            requireCollectionConfig().collectionId,
            title,
            selectable
        ).oneOff()
    }

    fun onObjectPickerClicked() {
        // Objects can only be listed within a chosen collection, so without one the collection
        // field is flagged instead.
        _uiUpdates.value = when (::selectedCollectionId.isInitialized) {
            true -> NewTaskUIUpdate.ShowObjectList(
                selectedCollectionId,
                requireCollectionConfig().collectionId,
                selectedObjectIds.toSet(),
            )
            false -> NewTaskUIUpdate.ShowValidationError(
                TextUIModel.Resource(R.string.general_input_field_required),
                TextUIModel.Empty
            )
        }.oneOff()
    }

    fun onCollectionSelected(id: String) = viewModelScope.launch {
        // Switching to a different collection invalidates the objects picked so far
        var reset = false
        // Objects are cleared only when an existing choice is replaced by a different id. Because
        // this runs before the fetch, a failed fetch leaves the old collection id in place with
        // its objects already cleared.
        if (::selectedCollectionId.isInitialized && id != selectedCollectionId) {
            reset = true

            selectedObjectIds.clear()
        }

        val (collection, error) = objectsRepository.getCollectionMeta(id)

        collection?.let {
            selectedCollectionId = id

            _uiUpdates.value = NewTaskUIUpdate.UpdateSelectedCollection(
                it.namePlural.toUIModel(),
                it.nameSingular.toUIModel(),
                reset
            ).oneOff()
        }

        error?.let { handleError(it) }
    }

    fun onObjectsSelected(result: DropdownListSelectionResult) {
        // Each selection replaces the previous set rather than merging into it.
        selectedObjectIds.clear()
        selectedObjectIds.addAll(result.selection.map { it.id })

        // Ids come from every selected item, but names come only from Named items; three items of
        // which two are named "A" and "B" store three ids and display "A, B".
        val objectNames = result.selection
            .mapNotNull { (it as? SelectionResultItem.Named)?.name }
            .joinToString(", ")

        _uiUpdates.value = NewTaskUIUpdate.UpdateSelectedObjects(objectNames.toUIModel()).oneOff()
    }

}
