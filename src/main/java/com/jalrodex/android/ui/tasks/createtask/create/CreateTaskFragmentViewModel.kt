/*
 * Drives a task-creation screen. init loads the parent collection's config and the target
 * collection's meta, then publishes a CreateTaskUIModel through uiModel. One-off navigation,
 * progress and validation events go out through uiUpdate. Picker callbacks and saveInputs change
 * the current model in place and post it again, building it from collectionMeta if none was posted
 * yet. The owner, due date, template id and object ids are kept in fields and reach the repository
 * only through onSaveClicked, after validateInput passes; init must finish first, since most other
 * methods read collectionMeta or the collection config.
 */
package com.jalrodex.android.ui.tasks.createtask.create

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
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType
import com.jalrodex.android.ui.tasks.createtask.create.model.CreateTaskUIModel
import com.jalrodex.android.ui.tasks.createtask.create.model.CreateTaskUIUpdate
import com.jalrodex.android.utils.toUIModel
import java.time.ZonedDateTime
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateTaskFragmentViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val tasksRepository: TasksRepositoryContract,
    private val uiMapper: CreateTaskUIMapper
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Assigned by init; collectionMeta is set only when getCollectionMeta returns a meta, so
     * buildUIModel, onAssignClicked and onTaskTemplateSelected throw if reached before that.
     */
    private lateinit var collectionId: String
    private lateinit var collectionMeta: CollectionMeta
    private lateinit var selectedObjectText: String

    private var taskTemplateId: String? = null
    /**
     * Same value onAssigneeSelected writes for Assignee.Owner, so the default equals choosing the
     * owner.
     */
    private var ownerId: String = "0"
    @CreateTaskType
    private var taskType: Int = TASK_TYPE_NORMAL
    /**
     * Defaults to seven days after the view model is built; onDateSelected may set it to null,
     * which validateInput then rejects.
     */
    private var dueDate: ZonedDateTime? = ZonedDateTime.now().plusDays(NEXT_WEEK)

    /**
     * Ids from every init call are added without clearing, and duplicates collapse because this is
     * a set.
     */
    private val objectIds: MutableSet<String> = mutableSetOf()

    private val _uiUpdate = MutableLiveData<SingleEvent<CreateTaskUIUpdate>>()
    val uiUpdate: LiveData<SingleEvent<CreateTaskUIUpdate>>
        get() = _uiUpdate

    private val _uiModel = MutableLiveData<CreateTaskUIModel>()
    val uiModel: LiveData<CreateTaskUIModel>
        get() = _uiModel

    fun init(
        context: Context,
        parentCollectionId: String,
        collectionId: String,
        objectIds: Array<String>,
        selectedObjectText: String,
        @CreateTaskType taskType: Int
    ) = viewModelScope.launch {
        // When the parent collection config cannot be initialized, nothing below runs: the fields
        // stay unset and no model is posted.
        if (!super.initializeCollectionMeta(context, parentCollectionId)) {
            return@launch
        }

        this@CreateTaskFragmentViewModel.taskType = taskType
        this@CreateTaskFragmentViewModel.collectionId = collectionId
        this@CreateTaskFragmentViewModel.objectIds.addAll(objectIds)
        this@CreateTaskFragmentViewModel.selectedObjectText = selectedObjectText

        // The template picker opens before the meta request is made; its criteria read
        // collectionId, so the assignment above must come first.
        if (taskType == TASK_TYPE_TEMPLATE)
            triggerTaskTemplateScreen()

        // The meta and the error are each handled when present, so a result can both post a model
        // and report an error.
        val (meta, error) = withContext(appDispatchers.io) {
            objectsRepository.getCollectionMeta(collectionId)
        }
        meta?.let {
            this@CreateTaskFragmentViewModel.collectionMeta = it
            _uiModel.value = buildUIModel()
        }
        error?.let { handleError(it) }
    }

    private fun buildUIModel(): CreateTaskUIModel {
        val nameSingular = collectionMeta.nameSingular
        return CreateTaskUIModel(
            color = requireCollectionConfig().color,
            title = TextUIModel.Resource(R.string.tasks_create_content_new_task),
            dueDateText = dueDate?.let { uiMapper.mapZonedDateTime(it) } ?: TextUIModel.Empty,
            assignedText = TextUIModel.Resource(
                R.string.tasks_create_content_owner,
                nameSingular
            )
        )
    }

    /**
     * Role owners are encoded as "Role" plus DELIMITER plus the id, so role id 12 becomes
     * "Role//12". Any other Assignee subtype returns early, leaving ownerId and the model
     * unchanged.
     */
    fun onAssigneeSelected(assignee: Assignee) {
        ownerId = when (assignee) {
            is Assignee.User -> assignee.id
            is Assignee.Role -> "Role" + DELIMITER + assignee.id
            is Assignee.Owner -> "0"
            else -> return
        }
        // The existing model object is changed and then set again so that observers are notified.
        val uiModel = _uiModel.value ?: buildUIModel()
        uiModel.assignedText = assignee.name.toUIModel()
        _uiModel.value = uiModel
    }

    fun onDateSelected(dueDate: ZonedDateTime?) {
        this.dueDate = dueDate
        val uiModel = _uiModel.value ?: buildUIModel()
        uiModel.dueDateText = dueDate?.let { uiMapper.mapZonedDateTime(it) } ?: TextUIModel.Empty
        _uiModel.value = uiModel
    }

    fun onTaskTemplateSelected(selectionResult: DropdownListSelectionResult) =
        viewModelScope.launch {
            _uiUpdate.value = CreateTaskUIUpdate.ShowProgress(true).oneOff()
            // Only the first selection is used; first() throws if the selection is empty.
            val templateId = selectionResult.selection.first().id
            taskTemplateId = templateId
            val (template, error) = withContext(appDispatchers.io) {
                tasksRepository.getTaskTemplate(templateId)
            }
            error?.let {
                handleError(it)
            }
            template?.let { template ->
                dueDate = ZonedDateTime.now().plusDays(template.dueDateDays.toLong())
                val uiModel = _uiModel.value ?: buildUIModel()
                uiModel.subjectText = template.subject.toUIModel()
                uiModel.detailsText = template.details.toUIModel()
                uiModel.dueDateText =
                    dueDate?.let { uiMapper.mapZonedDateTime(it) } ?: TextUIModel.Empty
                uiModel.template = uiMapper.mapTemplate(template, collectionMeta.nameSingular)
                _uiModel.value = uiModel
            }
            // Progress is hidden whether the template loaded or failed.
            _uiUpdate.value = CreateTaskUIUpdate.ShowProgress(false).oneOff()
        }

    /**
     * Stores typed text in the model so a later post, such as after a picker returns, shows it
     * again.
     */
    fun saveInputs(subject: String, details: String) {
        val uiModel = _uiModel.value ?: buildUIModel()
        uiModel.subjectText = subject.toUIModel()
        uiModel.detailsText = details.toUIModel()
        _uiModel.value = uiModel
    }

    fun onAssignClicked() {
        _uiUpdate.value = CreateTaskUIUpdate.ShowAssignPicker(
            parentCollectionId = requireCollectionConfig().collectionId,
            taskObjCollectionName = collectionMeta.nameSingular
        ).oneOff()
    }

    fun onDateClicked() {
        _uiUpdate.value = CreateTaskUIUpdate.ShowDatePicker.oneOff()
    }

    fun onSaveClicked(subject: String, details: String) {
        // Validation runs before the coroutine starts, so invalid input never shows progress; the
        // dueDate!! below depends on validateInput having rejected a null date.
        if (!validateInput(subject)) {
            return
        }
        viewModelScope.launch {
            _uiUpdate.value = CreateTaskUIUpdate.ShowProgress(true).oneOff()
            val (task, error) = withContext(appDispatchers.io) {
                // The task type sent depends only on whether a template was chosen, not on the
                // taskType passed to init.
                tasksRepository.assignTask(
                    collectionId,
                    objectIds.toList(),
                    subject,
                    dueDate!!,
                    ownerId,
                    details,
                    if (taskTemplateId != null) TASK_TYPE_TEMPLATE else TASK_TYPE_NORMAL,
                    taskTemplateId
                )
            }
            // The screen is closed only when the repository returns a task.
            task?.let { _uiUpdate.value = CreateTaskUIUpdate.FinishActivity.oneOff() }
            error?.let { handleError(it) }
            // Progress is hidden after both success and failure.
            _uiUpdate.value = CreateTaskUIUpdate.ShowProgress(false).oneOff()
        }
    }

    private fun triggerTaskTemplateScreen() {
        // Limits the dropdown to entries whose object_type_id equals this collection's id and
        // whose type is "Task".
        val criteria = (criteria("object_type_id").eq(collectionId) and
                criteria("type").eq("Task")).build()
        _uiUpdate.value = CreateTaskUIUpdate.ShowDropdownScreen(
            collectionId = COLLECTION_TASK_TEMPLATES,
            parentCollectionId = requireCollectionConfig().collectionId,
            condition = criteria
        ).oneOff()
    }

    /**
     * Always posts ShowValidationError, where Empty clears a previously shown error. Returns true
     * only when the subject is non-empty and a due date is set.
     */
    private fun validateInput(subject: String): Boolean {
        val subjectError =
            if (subject.isEmpty())
                TextUIModel.Resource(R.string.general_input_field_required)
            else
                TextUIModel.Empty
        val dateError =
            if (dueDate == null)
                TextUIModel.Resource(R.string.general_input_field_required)
            else
                TextUIModel.Empty
        _uiUpdate.value = CreateTaskUIUpdate.ShowValidationError(
            subjectError = subjectError,
            dueDateError = dateError
        ).oneOff()
        return subjectError is TextUIModel.Empty && dateError is TextUIModel.Empty
    }

    companion object {
        private const val TASK_TYPE_TEMPLATE = 0
        private const val TASK_TYPE_NORMAL = 2

        /**
         * Separates the "Role" prefix from the role id in ownerId.
         */
        private const val DELIMITER = "//"

        private const val COLLECTION_TASK_TEMPLATES = "7"

        /**
         * Number of days added to the current time for the default due date.
         */
        private const val NEXT_WEEK = 7L
    }
}
