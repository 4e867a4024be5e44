/*
 * Drives one widget list inside a parent object's quick view: notes, tasks, or records linked
 * through a relationship, loaded page by page through PagingViewModel. init loads the parent
 * collection's meta, stores the widget and parent identifiers, then loads the first page.
 * fetchFirstPage reads the saved task filters, requests the widget page and keeps its
 * relationship, plural name, sub header and count, which map and the click handlers later read.
 * Item clicks and selection actions become one-off WidgetUIUpdates events, dialogs and snackbars,
 * while completions, cancels, reassigns and removals are queued through TasksHelper or work
 * requests and shown in the cached page at once. The lateinit fields are set only by a successful
 * init, so handlers must run after it and after the first page has loaded.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RelatedWidgetRequest
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.notes.NotesRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.data.repository.objects.model.WidgetRelationship
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.data.repository.tasks.models.TaskStatus
import com.jalrodex.android.data.repository.tasks.models.TaskType
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.PagingViewModel
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.TasksHelper
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.DialogActionUIModel
import com.jalrodex.android.ui.base.model.MessageDialogUIModel
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.selection.SelectionHandler
import com.jalrodex.android.ui.base.selection.SelectionHandlerImpl
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel
import com.jalrodex.android.ui.quickview.widgets.widget.createWidgetObject as createWidgetObjectAndRefresh
import com.jalrodex.android.ui.quickview.widgets.widget.saveUpdateNote as saveUpdateNoteAndRefresh
import com.jalrodex.android.ui.quickview.widgets.widget.updateWidgetObject as updateWidgetObjectAndRefresh
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetUIModel
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetUIUpdates
import com.jalrodex.android.ui.tasks.taskeditor.TaskAction
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskCompletion
import com.jalrodex.android.ui.texteditor.TextEditorAction
import com.jalrodex.android.utils.CrashHelper
import java.time.ZonedDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The repository, datastore, dispatchers and mapper are passed on to PagingViewModel; workManager
 * is also kept here to build the TasksHelper in init.
 */
class WidgetViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    private val workManager: WorkManager,
    private val uiMapper: WidgetUIMapper,
    private val permissionRepository: PermissionRepository,
    internal val notesRepository: NotesRepositoryContract
) : PagingViewModel<ObjectListItem, WidgetUIModel, WidgetItemUIModel>(
    appDispatchers, datastore, objectsRepository, metaUIMapper, workManager
) {

    /**
     * Chooses the FAB flow: "notes" and "tasks" open their own screens, and any other key goes to
     * the relationship flow. It is also sent with every widget page request and settings screen.
     */
    private lateinit var widgetKey: String
    /**
     * Set from each loaded widget page and handed to the mapper; null until the first fetch
     * returns.
     */
    internal var widgetNamePlural: String? = null
    /**
     * Written with value on the handler paths and with postValue from the selection callbacks;
     * each event is wrapped by oneOff.
     */
    private val _uiUpdates = MutableLiveData<SingleEvent<WidgetUIUpdates>>()
    val uiUpdates: LiveData<SingleEvent<WidgetUIUpdates>> = _uiUpdates
    /**
     * Built in init with the collection colour, so task actions need init to have finished first.
     */
    private lateinit var tasksHelper: TasksHelper<WidgetItemUIModel.WidgetItem.Task>
    internal lateinit var modelRequestCollectionId: String
    internal lateinit var parentObjectId: String
    private lateinit var parentObjectLabel: String
    /**
     * Taken from the latest fetched widget page. It decides how records are added, removed and
     * opened, and which collection id the edit-fields screen gets.
     */
    internal lateinit var widgetRelationship: WidgetRelationship
    internal var subHeader: String? = null
    /**
     * Record total reported by the last widget page.
     */
    internal var count: Int = 0
    /**
     * Refilled from the datastore on each first-page fetch. The filter handlers change both the
     * datastore and this copy before reloading, so a choice survives later loads.
     */
    var taskFilters: TaskFilters = TaskFilters()

    /**
     * The returned Job ends only after the first page request ends, so callers can join on it. If
     * the parent collection meta fails to load, nothing is stored and no page is requested.
     */
    fun init(
        context: Context,
        widgetKey: String,
        modelRequestCollectionId: String,
        parentObjectId: String,
        parentObjectLabel: String,
        parentCollectionId: String
    ): Job = viewModelScope.launch {
        val collectionLoaded = initializeCollectionMeta(context, parentCollectionId)
        if (collectionLoaded) {
            this@WidgetViewModel.widgetKey = widgetKey
            this@WidgetViewModel.modelRequestCollectionId = modelRequestCollectionId
            this@WidgetViewModel.parentObjectId = parentObjectId
            this@WidgetViewModel.parentObjectLabel = parentObjectLabel
            // Needs the collection config that initializeCollectionMeta has just loaded, for its
            // colour.
            this@WidgetViewModel.tasksHelper =
                TasksHelper(requireCollectionConfig().colorRes, workManager)

            // join keeps init's Job open until the page request finishes.
            loadFirstPageJob().join()
        }
    }

    /**
     * Replaces the list with the first page for the current filters and the optional search query.
     */
    override fun loadFirstPageJob(
        showPageLoading: Boolean,
        noCache: Boolean,
        searchQuery: String?
    ): Job = viewModelScope.launch {
        if (showPageLoading) showPageLoading()
        val result = fetchFirstPage(
            modelRequestCollectionId,
            parentObjectId,
            requireCollectionConfig().collectionId,
            searchQuery
        )
        // The second argument is true only for a non-empty search query; null and "" both give
        // false.
        handleResult(result, !searchQuery.isNullOrEmpty())
    }

    /**
     * Besides returning the page, it overwrites taskFilters from the datastore and, from the
     * widget page, widgetRelationship, widgetNamePlural, subHeader and count.
     */
    internal suspend fun fetchFirstPage(
        modelRequestCollectionId: String,
        parentObjectId: String,
        parentCollectionId: String,
        searchQuery: String? = null
    ): RepositoryResult<Page<ObjectListItem>> {
        // Records the request inputs through CrashHelper under the parent collection id before the
        // repository call.
        CrashHelper.logPrimitives(
            parentCollectionId,
            "modelRequestCollectionId" to modelRequestCollectionId,
            "parentObjectId" to parentObjectId,
            "searchQuery" to searchQuery,
            "widgetKey" to widgetKey
        )

        // Filters are read fresh on every fetch, so a choice saved by onDueFilterSelected or
        // onOwnerFilterSelected applies to the next load.
        val ownerFilter = datastore.taskOwnerFilter
        val dueFilter = datastore.taskDueFilter
        taskFilters = TaskFilters(
            dueFilter = dueFilter,
            ownerFilter = ownerFilter
        )

        CrashHelper.logObject(parentCollectionId, "taskFilters" to taskFilters)
        // The flatMap block unpacks the widget page: its metadata is stored on this view model and
        // its inner page becomes the result.
        return objectsRepository.getWidgetPage(
            parentCollectionId,
            widgetKey,
            modelRequestCollectionId,
            parentObjectId,
            searchQuery = searchQuery,
            taskFilters = taskFilters
        ).flatMap { widgetPage ->
            widgetRelationship = widgetPage.relationship
            widgetNamePlural = widgetPage.pluralName
            subHeader = widgetPage.subHeader
            count = widgetPage.count
            widgetPage.page
        }
    }

    /**
     * Builds the UI model with the current permission flags and filters, then brings the selection
     * in line with the new items.
     */
    override fun map(page: Page<ObjectListItem>, isLocallyFiltered: Boolean): WidgetUIModel {
        val canCreateNotes = permissionRepository.canCreateNotes(requireCollectionConfig().collectionId)
        val canEditDeleteNotes = permissionRepository.canEditDeleteNotes(requireCollectionConfig().collectionId)
        val canCompleteTasks = permissionRepository.canCompleteTasks()
        val model = uiMapper.map(
            modelRequestCollectionId,
            page,
            canCreateNotes,
            canEditDeleteNotes,
            canCompleteTasks,
            isLocallyFiltered,
            isQuickSearch,
            requireCollectionConfig(),
            widgetNamePlural,
            subHeader,
            taskFilters
        )

        // Only Content and FilteredContent carry items; any other model leaves the selection
        // untouched.
        val currentItems = when (model) {
            is WidgetUIModel.Content -> model.items
            is WidgetUIModel.FilteredContent -> model.items
            else -> null
        }

        if (currentItems != null) {
            val objects = currentItems.filterIsInstance<WidgetItemUIModel.WidgetItem>()
            // When everything was selected, the new objects are selected too, so rows from a later
            // page join the all-selected state; otherwise updateStubs is given the new objects.
            if (selectionHandler.allSelected) {
                selectionHandler.setSelection(objects)
            } else {
                selectionHandler.updateStubs(objects)
            }
        }

        return model
    }

    /**
     * Public override; emits ShowLoading(true) as a one-off event.
     */
    public override fun showPageLoading() {
        _uiUpdates.value = oneOff(WidgetUIUpdates.ShowLoading(true))
    }

    /**
     * "notes" opens an empty note for the parent object, "tasks" opens the add-task bottom sheet,
     * and any other key goes to handleAddCustomObjWidget.
     */
    fun onFABActionClicked() {
        when (widgetKey) {
            "notes" -> _uiUpdates.value = oneOff(
                WidgetUIUpdates.ShowNote(
                    parentCollectionId = requireCollectionConfig().collectionId,
                    parentObjectId = parentObjectId
                )
            )
            "tasks" -> _uiUpdates.value = oneOff(WidgetUIUpdates.ShowAddTaskBottomSheet)
            else -> handleAddCustomObjWidget()
        }
    }

    /**
     * Reads widgetRelationship, so it must run after a successful first fetch. A RelatedModel
     * widget opens the related picker with its subscription id and a request naming the parent
     * object; a Model widget opens it with a condition instead.
     */
    private fun handleAddCustomObjWidget() {
        when (val widget = widgetRelationship) {
            is WidgetRelationship.RelatedModel -> {
                val request = RelatedWidgetRequest(
                    modelId = widget.collectionId,
                    externalKey = widget.externalKey,
                    objectId = parentObjectId
                )
                _uiUpdates.value = oneOff(
                    WidgetUIUpdates.ShowRelatedWidgets.WithSubscription(
                        widget.subscriptionId,
                        requireCollectionConfig().collectionId,
                        request
                    )
                )
            }
            is WidgetRelationship.Model -> {
                // Builds the condition with criteria on the relationship's externalKey and gtlt
                // against parentObjectId.
                val condition = criteria(widget.externalKey).gtlt(parentObjectId).build()
                _uiUpdates.value = oneOff(
                    WidgetUIUpdates.ShowRelatedWidgets.WithCondition(
                        collectionId = widget.collectionId,
                        parentCollectionId = requireCollectionConfig().collectionId,
                        condition = condition
                    )
                )
            }
        }
    }

    /**
     * QUICK_TASK is sent as task type 2 and every other type as 0; the new task starts linked to
     * the parent object through selectedIds.
     */
    fun onTaskTypeSelected(type: TaskType) {
        val taskType = when (type) {
            TaskType.QUICK_TASK -> 2
            else -> 0
        }

        _uiUpdates.value = oneOff(
            WidgetUIUpdates.ShowCreateTaskScreen(
                collectionId = requireCollectionConfig().collectionId,
                taskType = taskType,
                selectedIds = setOf(parentObjectId),
                objectsLabel = parentObjectLabel
            )
        )
    }

    /**
     * Casts every selected item to Task, so the selection must hold only tasks here. Nothing
     * happens unless each task is neither complete nor cancelled.
     */
    fun onTaskCompleteActionClicked() {
        val allTasks = selectionHandler.selection().map { it as WidgetItemUIModel.WidgetItem.Task }
        val canComplete = allTasks.all { !it.taskObservable.isComplete && !it.taskObservable.isCancelled }

        if (canComplete) {
            tasksHelper.confirmCompleteTasks(
                allTasks,
                displayDialog = { showMessageDialog(it) }
            ) {
                // A single task goes through onTaskChecked, so a task with outcomes opens the
                // outcome screen instead of completing; several tasks are completed in one queued
                // batch whose undo reopens them.
                if (allTasks.size == 1) {
                    onTaskChecked(allTasks.first())
                } else {
                    val snackModel = tasksHelper.enqueueCompleteTasks(allTasks, onUndo = ::reopenTasks)
                    showSnackbar(snackModel)
                    // The cached page is changed at once so the list shows the completed status
                    // before the queued work runs.
                    completeTasks(allTasks)
                }
                // Selection is cleared in both branches, after the work has been queued.
                selectionHandler.clearSelection()
            }
        }
    }

    /**
     * Allowed only when every selected task is complete or cancelled. Here enqueueReopenTasks gets
     * no undo callback, unlike complete and cancel.
     */
    fun onTaskReopenActionClicked() {
        val allTasks = selectionHandler.selection().map { it as WidgetItemUIModel.WidgetItem.Task }
        val canReopen = allTasks.all { it.taskObservable.isComplete || it.taskObservable.isCancelled }

        if (canReopen) {
            tasksHelper.confirmReopenTasks(
                allTasks,
                { showMessageDialog(it) },
                {
                    val snackModel = tasksHelper.enqueueReopenTasks(allTasks)
                    showSnackbar(snackModel)
                    selectionHandler.clearSelection()
                    reopenTasks(allTasks)
                }
            )
        }
    }

    /**
     * Blocked if any selected task is already cancelled; completed tasks may still be cancelled.
     * The undo for a cancel reuses reopenTasks on the cached page.
     */
    fun onTaskCancelActionClicked() {
        val allTasks = selectionHandler.selection().map { it as WidgetItemUIModel.WidgetItem.Task }
        val canCancel = allTasks.none { it.taskObservable.isCancelled }

        if (canCancel) {
            tasksHelper.confirmCancelTasks(
                allTasks,
                { showMessageDialog(it) },
                {
                    val snackModel = tasksHelper.enqueueCancelTasks(allTasks, onUndo = ::reopenTasks)
                    showSnackbar(snackModel)
                    selectionHandler.clearSelection()
                    cancelTasks(allTasks)
                }
            )
        }
    }

    fun onTaskReassignActionClicked() {
        // Only opens the assign screen; the tasks acted on are read from the selection later, in
        // confirmReassignTasks.
        _uiUpdates.value = oneOff(WidgetUIUpdates.ShowAssignScreen)
    }

    fun onTaskRescheduleActionClicked() {
        // The date picker is titled with the due-date string; the chosen time is applied by
        // confirmRescheduleTasks.
        _uiUpdates.value = oneOff(
            WidgetUIUpdates.ShowDatePicker(
                title = TextUIModel.Resource(R.string.tasks_title_due_date)
            )
        )
    }

    /**
     * Unlike complete and cancel, reassign does not edit the cached page; it reloads the current
     * page after queuing the work.
     */
    fun confirmReassignTasks(assignee: Assignee) {
        val allTasks = selectionHandler.selection().map { it as WidgetItemUIModel.WidgetItem.Task }

        tasksHelper.confirmReassignTasks(
            allTasks,
            { showMessageDialog(it) },
            {
                val snackModel = tasksHelper.enqueueReassignTasks(allTasks, assignee.id)
                showSnackbar(snackModel)
                selectionHandler.clearSelection()
                refreshCurrentPageJob()
            }
        )
    }

    /**
     * A null time does nothing and shows no dialog.
     */
    fun confirmRescheduleTasks(time: ZonedDateTime?) {
        if (time != null) {
            val allTasks = selectionHandler.selection().map { it as WidgetItemUIModel.WidgetItem.Task }

            tasksHelper.confirmRescheduleTasks(
                allTasks,
                { showMessageDialog(it) },
                {
                    val snackModel = tasksHelper.enqueueRescheduleTasks(allTasks, time)
                    showSnackbar(snackModel)
                    selectionHandler.clearSelection()
                    refreshCurrentPageJob()
                }
            )
        }
    }

    /**
     * Works on the list the screen passes in, not on the cached page, so the screen must pass the
     * rows it is showing.
     */
    fun handleTaskAction(action: TaskAction, currentList: List<WidgetItemUIModel>) {
        // Rows that are not tasks (such as the paging row) are skipped. Only the items whose id
        // matches action.taskId are acted on.
        val tasks = currentList
            .filter {
                val task = it as? WidgetItemUIModel.WidgetItem.Task
                task?.id == action.taskId
            }
            .map { it as WidgetItemUIModel.WidgetItem.Task }

        // 1 cancels the task, 2 reopens it, 3 reloads the page
        when (action.actionType) {
            // Queues the reopen and sets OPEN on the cached page; its snackbar has no undo
            // callback.
            TaskAction.REOPEN_TASKS -> {
                showSnackbar(tasksHelper.enqueueReopenTasks(tasks))
                reopenTasks(tasks)
            }
            // Marks the tasks cancelled on the cached page; undo reopens them.
            TaskAction.CANCEL_TASKS -> {
                showSnackbar(tasksHelper.enqueueCancelTasks(tasks, ::reopenTasks))
                cancelTasks(tasks)
            }
            // Nothing is edited locally here; the page is fetched again.
            TaskAction.REFRESH_TASKS -> refreshCurrentPageJob()
        }
    }

    /**
     * Offers every TaskDueFilter as (enum name, label) pairs with the current one marked by name;
     * onDueFilterSelected matches these same names.
     */
    fun onDueFilterActionClicked(requestCode: Int) {
        val title = TextUIModel.Resource(R.string.tasks_content_show_tasks)
        val dueFilters = TaskDueFilter.values().map { it.name to uiMapper.mapDueFilterText(it) }
        _uiUpdates.value =
            oneOff(
                WidgetUIUpdates.ShowListActivity(
                    requestCode,
                    dueFilters,
                    taskFilters.dueFilter.name,
                    title
                )
            )
    }

    fun onOwnerFilterActionClicked(requestCode: Int) {
        val title = TextUIModel.Resource(R.string.tasks_content_assigned_to)
        val ownerFilters = TaskOwnerFilter.values().map { it.name to uiMapper.mapOwnerFilterText(it) }
        _uiUpdates.value =
            oneOff(
                WidgetUIUpdates.ShowListActivity(
                    requestCode,
                    ownerFilters,
                    taskFilters.ownerFilter.name,
                    title
                )
            )
    }

    fun onDueFilterSelected(filterName: String) {
        // first throws NoSuchElementException if filterName matches no enum name, so only names
        // offered by onDueFilterActionClicked may arrive.
        val dueFilter = TaskDueFilter.values().first { it.name == filterName }
        // Saved to the datastore so fetchFirstPage, which reads it again, keeps the choice; the
        // local copy is updated before the reload.
        datastore.taskDueFilter = dueFilter
        taskFilters = taskFilters.copy(dueFilter = dueFilter)
        loadFirstPageJob()
    }

    fun onOwnerFilterSelected(filterName: String) {
        // Same flow as onDueFilterSelected, for names offered by onOwnerFilterActionClicked.
        val ownerFilter = TaskOwnerFilter.values().first { it.name == filterName }
        datastore.taskOwnerFilter = ownerFilter
        taskFilters = taskFilters.copy(ownerFilter = ownerFilter)
        loadFirstPageJob()
    }

    /**
     * An empty selection shows no dialog. On yes the rows leave the list at once; one note is
     * queued as a work request with an undo snackbar, while several are deleted through the
     * repository with no undo.
     */
    fun onNotesDeleteActionClicked() {
        val allIds = selectionHandler.selection().map { it.id }
        if (allIds.isNotEmpty()) {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument, so 3 selected notes give the plural form filled with 3.
            val message = TextUIModel.Plural(
                R.plurals.widget_content_delete_notes_message,
                allIds.size,
                allIds.size
            )
            showMessageDialog(
                title = TextUIModel.Resource(R.string.widget_content_delete_notes_title),
                message = message,
                positiveAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_yes),
                    action = {
                        selectionHandler.clearSelection()
                        removeItemsFromUI(allIds)
                        if (allIds.size == 1)
                            enqueueDeleteNote(allIds[0])
                        else
                            deleteNotes(allIds)
                    }
                ),
                negativeAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_no)
                ),
                colorRes = requireCollectionConfig().colorRes
            )
        }
    }

    /**
     * Deletes in viewModelScope, with no snackbar or undo.
     */
    private fun deleteNotes(ids: List<String>) = viewModelScope.launch {
        notesRepository.deleteNotes(ids)
    }

    /**
     * Deletion forces objectId non-null; a save passes a null id on unchanged.
     */
    fun handleNoteEditorAction(action: TextEditorAction) {
        // 1 and 3 save the note, 2 deletes it
        when (action.actionType) {
            1,
            3 -> saveUpdateNote(action.objectId, action.objectText)
            2 -> {
                selectionHandler.clearSelection()
                // !! throws if a delete action carries no objectId.
                val objectId = action.objectId!!
                removeItemsFromUI(listOf(objectId))
                enqueueDeleteNote(objectId)
            }
        }
    }

    /**
     * A null text is saved as an empty string; noteId is passed through as given.
     */
    private fun saveUpdateNote(noteId: String? = null, data: String?) = viewModelScope.launch {
        saveUpdateNoteAndRefresh(noteId, data.orEmpty())
    }

    /**
     * A completed task is reopened at once with no confirmation; any other task, a cancelled one
     * included, goes through onTaskChecked with the checkbox view.
     */
    fun onTaskCheckboxClicked(view: View, task: WidgetItemUIModel.WidgetItem.Task) {
        if (task.taskObservable.isComplete) {
            val tasks = listOf(task)
            showSnackbar(tasksHelper.enqueueReopenTasks(tasks))
            reopenTasks(tasks)
        } else {
            onTaskChecked(task, view)
        }
    }

    /**
     * With outcomes, the task is not completed here: the outcome screen opens, and
     * onOutcomeSelected completes a task with outcome data. Without outcomes it is completed at
     * once, with an undo that reopens it.
     */
    private fun onTaskChecked(task: WidgetItemUIModel.WidgetItem.Task, view: View? = null) {
        if (task.taskObservable.hasOutcomes) {
            if (view != null && !task.taskObservable.isComplete) {
                // The cast requires the clicked view to be a CompoundButton; the tick is cleared
                // because the task stays open until an outcome is chosen.
                view as CompoundButton
                view.isChecked = false
            }
            _uiUpdates.value = oneOff(
                WidgetUIUpdates.ShowTaskOutcomes(
                    task.taskObservable.taskId,
                    requireCollectionConfig().collectionId
                )
            )
        } else {
            val tasks = listOf(task)
            val snackModel = tasksHelper.enqueueCompleteTasks(tasks, onUndo = ::reopenTasks)
            showSnackbar(snackModel)
            completeTasks(tasks)
        }
    }

    /**
     * Completes the single task with the outcome data; its undo reopens it on the cached page.
     */
    fun onOutcomeSelected(item: WidgetItemUIModel.WidgetItem.Task, completionData: TaskCompletion) {
        val tasks = listOf(item)
        showSnackbar(tasksHelper.enqueueCompleteTasks(tasks, completionData = completionData, onUndo = ::reopenTasks))
        completeTasks(tasks)
    }

    /**
     * Only the first selected id is used, so picking A and B adds only A; an empty selection does
     * nothing.
     */
    fun onWidgetAddObjects(result: DropdownListSelectionResult) {
        val items: List<String> = result.selection.map { it.id }
        val first = items.firstOrNull()
        if (first != null) {
            when (widgetRelationship) {
                is WidgetRelationship.Model -> {
                    // A Model relationship goes through updateWidgetObject with its external key.
                    val relationship = widgetRelationship as WidgetRelationship.Model
                    updateWidgetObject(relationship.collectionId, first, relationship.externalKey)
                }
                is WidgetRelationship.RelatedModel -> {
                    // A RelatedModel relationship goes through createWidgetObject with both its
                    // external and field keys.
                    val relationship = widgetRelationship as WidgetRelationship.RelatedModel
                    createWidgetObject(relationship.collectionId, relationship.externalKey, relationship.fieldKey, first)
                }
            }
        }
    }

    /**
     * collectionId moves from first to last place when passed to createWidgetObjectAndRefresh.
     */
    private fun createWidgetObject(
        collectionId: String,
        relationshipExternalKey: String,
        relationshipFieldKey: String,
        widgetObjectId: String
    ) =
        viewModelScope.launch {
            createWidgetObjectAndRefresh(
                relationshipExternalKey,
                relationshipFieldKey,
                widgetObjectId,
                collectionId
            )
        }

    /**
     * The argument order differs from the helper's: the key comes first and collectionId last.
     */
    private fun updateWidgetObject(
        collectionId: String,
        objectId: String,
        relationshipExternalKey: String
    ) = viewModelScope.launch {
        updateWidgetObjectAndRefresh(relationshipExternalKey, objectId, collectionId)
    }

    /**
     * Only CustomObject rows in the selection are removed; selected tasks or notes are left out of
     * the dialog and the work.
     */
    fun onWidgetDeleteActionClicked() {
        val customObjects = selectionHandler.selection()
            .filterIsInstance<WidgetItemUIModel.WidgetItem.CustomObject>()

        confirmDeleteCustomItems(customObjects)
    }

    private fun confirmDeleteCustomItems(items: List<WidgetItemUIModel.WidgetItem.CustomObject>) {
        val size = items.size
        // One item gets the single message; any other count, 0 included, gets the plural message
        // with the count, so 4 items give the plural text with 4.
        val message = if (size == 1) {
            TextUIModel.Resource(R.string.widget_dialog_remove_records_msg_single)
        } else {
            TextUIModel.Resource(
                R.string.widget_dialog_remove_records_msg_plural,
                size
            )
        }

        // On yes the work is queued first, then the rows leave the list and the selection is
        // cleared.
        showMessageDialog(
            MessageDialogUIModel(
                title = TextUIModel.Resource(R.string.widget_dialog_remove_records),
                message = message,
                positiveAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_yes),
                    action = {
                        val ids = items.map { it.id }
                        enqueueRemoveCustomItem(ids)
                        removeItemsFromUI(ids)
                        selectionHandler.clearSelection()
                    }
                ),
                negativeAction = DialogActionUIModel(
                    text = TextUIModel.Resource(R.string.general_content_no)
                ),
                colorRes = requireCollectionConfig().colorRes
            )
        )
    }

    /**
     * The relationship kind chooses the work name: RelatedModel uses DELETE_OBJECT and Model uses
     * REMOVE_RELATIONSHIP. One id is queued with delay 5 and an undo; several ids get delay 0, an
     * empty undo label, and an action that does nothing.
     */
    private fun enqueueRemoveCustomItem(ids: List<String>) {
        val isSingle = ids.size == 1
        // Read once into a local so the work name and the input data come from the same
        // relationship.
        val relationship = widgetRelationship
        val workName = when (relationship) {
            is WidgetRelationship.RelatedModel -> "Jalrodex:DELETE_OBJECT"
            is WidgetRelationship.Model -> "Jalrodex:REMOVE_RELATIONSHIP"
        }

        val workRequestId = buildWorkRequest(
            workId = workName,
            ids = ids,
            delay = if (isSingle) 5L else 0L,
            inputDataBuilder = {
                putString("Jalrodex:COLLECTION_ID", relationship.collectionId)
                if (workName == "Jalrodex:REMOVE_RELATIONSHIP") {
                    // Only the REMOVE_RELATIONSHIP work gets the external key; both kinds get the
                    // collection id.
                    putString("Jalrodex:EXTERNAL_KEY", relationship.externalKey)
                }
            }
        )

        val success = if (ids.size == 1) {
            TextUIModel.Resource(R.string.widget_snack_record_removed)
        } else {
            TextUIModel.Resource(R.string.widget_snack_records_removed, ids.size)
        }

        val undo = if (isSingle) {
            TextUIModel.Resource(R.string.common_dialog_undo)
        } else {
            TextUIModel.Empty
        }
        showSnackbar(
            SnackbarUIModel(
                message = success,
                actionLabel = undo,
                action = {
                    // Undo delete workRequest, stopping workRequest locally.
                    if (isSingle) {
                        // Cancels the queued request, then refreshes so the row removed from the
                        // UI is loaded back.
                        cancelWorkManagerTask(workRequestId)
                        refreshPage()
                    }
                },
                colorRes = requireCollectionConfig().colorRes
            )
        )
    }

    /**
     * No delay is passed, so buildWorkRequest's default applies; the note id is the only input.
     */
    private fun enqueueDeleteNote(id: String) {
        val workManagerTaskId = buildWorkRequest(
            "Jalrodex:DELETE_NOTES",
            listOf(id),
            inputDataBuilder = {}
        )
        showSnackbar(
            SnackbarUIModel(
                message = TextUIModel.Plural(R.plurals.widget_content_delete_notes_snack, 1, 1),
                actionLabel = TextUIModel.Resource(R.string.common_dialog_undo),
                action = {
                    // undo delete workRequest, stopping the deleteNote workRequest locally and refreshing list
                    cancelWorkManagerTask(workManagerTaskId)
                    refreshPage()
                },
                colorRes = requireCollectionConfig().colorRes
            )
        )
    }

    /**
     * Reads id and data from the raw API map; without an id an unavailable message is shown
     * instead of the note.
     */
    private fun onNoteClicked(item: WidgetItemUIModel.WidgetItem.Note) {
        val id = item.apiObject["id"] as String?
        if (id != null) {
            val text = item.apiObject["data"].toString().trim()
            _uiUpdates.value = oneOff(
                WidgetUIUpdates.ShowNote(
                    id,
                    text,
                    requireCollectionConfig().collectionId,
                    parentObjectId
                )
            )
        } else {
            showMessageDialog(
                message = TextUIModel.Resource(R.string.widget_content_note_unavailable)
            )
        }
    }

    /**
     * RelatedModel widgets use the subscription id, Model widgets the collection id the widget
     * requests.
     */
    private fun getWidgetCollectionId(): String {
        return when (widgetRelationship) {
            is WidgetRelationship.RelatedModel -> (widgetRelationship as WidgetRelationship.RelatedModel).subscriptionId
            is WidgetRelationship.Model -> modelRequestCollectionId
        }
    }

    /**
     * For RelatedModel the id to open is read from the field named by fieldKey, for Model from
     * "id"; a missing value shows an unavailable message.
     */
    private fun onCustomObjectClicked(item: WidgetItemUIModel.WidgetItem.CustomObject) {
        val widgetId = getWidgetCollectionId()
        val id = when (widgetRelationship) {
            is WidgetRelationship.RelatedModel -> item.apiObject[(widgetRelationship as WidgetRelationship.RelatedModel).fieldKey] as String?
            is WidgetRelationship.Model -> item.apiObject["id"] as String?
        }

        if (id == null) {
            showMessageDialog(
                message = TextUIModel.Resource(R.string.widget_content_object_unavailable)
            )
            return
        }

        _uiUpdates.value = oneOff(
            WidgetUIUpdates.ShowCustomObject(
                widgetId,
                id,
                requireCollectionConfig().collectionId
            )
        )
    }

    /**
     * Opens the task editor by the raw "id" value; without one an unavailable message is shown.
     */
    private fun onTaskClicked(item: WidgetItemUIModel.WidgetItem.Task) {
        val id = item.apiObject["id"] as String?
        if (id != null) {
            _uiUpdates.value = oneOff(
                WidgetUIUpdates.ShowTaskEditor(
                    id,
                    requireCollectionConfig().collectionId
                )
            )
        } else {
            showMessageDialog(
                message = TextUIModel.Resource(R.string.widget_content_task_unavailable)
            )
        }
    }

    fun onColorFieldSettingMenuTapped() {
        // !! requires a loaded page with page settings; the current highlight field id itself may
        // be null.
        val currentValue = _page.value?.pageSettings!!.highlightColorFieldMeta?.id
        _uiUpdates.value = oneOff(
            WidgetUIUpdates.ShowColorSettings(
                modelRequestCollectionId,
                requireCollectionConfig().collectionId,
                ColorUIModel.ofColorRes(requireCollectionConfig().colorRes),
                widgetKey,
                currentValue
            )
        )
    }

    /**
     * Reloads from the first page so the new colour field setting is shown.
     */
    fun onColorFieldSelected() {
        loadFirstPageJob()
    }

    /**
     * Sends the parent collection, widget key and the id from getWidgetCollectionId, so it needs
     * widgetRelationship to be set.
     */
    fun onEditDisplayedFieldsMenuTapped() {
        val parentCollectionId = requireCollectionConfig().collectionId
        val widgetCollectionId = getWidgetCollectionId()
        _uiUpdates.value = oneOff(
            WidgetUIUpdates.ShowEditFieldsScreen(
                parentCollectionId,
                widgetKey,
                widgetCollectionId
            )
        )
    }

    fun onDisplayedFieldsSelected() {
        loadFirstPageJob()
    }

    fun onSortFieldSettingMenuTapped() {
        // !! requires a loaded page with page settings; the sort field id may be null, and the
        // current direction is sent as well.
        val pageSettings = _page.value?.pageSettings!!
        val sortFieldId = pageSettings.sortFieldMeta?.id
        _uiUpdates.value = oneOff(
            WidgetUIUpdates.ShowSortFieldSelectorScreen(
                modelRequestCollectionId,
                requireCollectionConfig().collectionId,
                ColorUIModel.ofColorRes(requireCollectionConfig().colorRes),
                widgetKey,
                sortFieldId,
                pageSettings.sortDirection
            )
        )
    }

    fun onSortFieldSelected() {
        loadFirstPageJob()
    }

    /**
     * Every snackbar from this class is sent as a one-off ShowSnackBar event.
     */
    internal fun showSnackbar(snackbarUIModel: SnackbarUIModel) {
        _uiUpdates.value = oneOff(WidgetUIUpdates.ShowSnackBar(snackbarUIModel))
    }

    /**
     * Multi-select that starts on a long tap. Declared after the methods that use it, but all its
     * uses run after construction.
     */
    val selectionHandler: SelectionHandler<WidgetItemUIModel.WidgetItem> =
        object : SelectionHandlerImpl<WidgetItemUIModel.WidgetItem>(allowMultiSelect = true, longTapStart = true) {
            override fun onItemClicked(item: WidgetItemUIModel.WidgetItem): Boolean {
                // When the base handler does not consume the click, the item opens according to
                // its type.
                if (!super.onItemClicked(item)) {
                    when (item) {
                        is WidgetItemUIModel.WidgetItem.Task -> onTaskClicked(item)
                        is WidgetItemUIModel.WidgetItem.Note -> onNoteClicked(item)
                        is WidgetItemUIModel.WidgetItem.CustomObject -> onCustomObjectClicked(item)
                    }
                }
                // The click is always reported as handled.
                return true
            }

            override fun onSelectionChanged(
                allSelected: Boolean,
                qtySelected: Int,
                title: TextUIModel
            ) {
                // Task menu items are rebuilt only for a partial, non-empty selection made wholly
                // of tasks; the select-all state is posted on every change. postValue lets these
                // callbacks run off the main thread.
                if (!allSelected && qtySelected > 0) {
                    val objects = selection()
                    if (objects.all { it is WidgetItemUIModel.WidgetItem.Task }) {
                        val tasks = objects.map { it as WidgetItemUIModel.WidgetItem.Task }
                        _uiUpdates.postValue(oneOff(WidgetUIUpdates.SetTaskMenuItems(uiMapper.buildTaskActionUIModel(tasks))))
                    }
                }
                _uiUpdates.postValue(oneOff(WidgetUIUpdates.ToggleSelectAllUI(allSelected)))
            }
        }

    override fun onCollectionConfigLoaded() {
        // Gives the selection handler the collection colour once the config is available.
        selectionHandler.setCollectionColor(requireCollectionConfig().color)
    }

    /**
     * Writes the mapped COMPLETED status into each matching item's apiObject in place, then posts
     * the page again.
     */
    private fun completeTasks(tasks: List<WidgetItemUIModel.WidgetItem.Task>) {
        filterWidgetItems { item ->
            if (tasks.map { it.id }.contains(item.id)) {
                (item.apiObject as MutableMap<String, String>)["status"] = uiMapper.mapStatus(TaskStatus.COMPLETED).toString()
            }
        }
    }

    /**
     * Same as completeTasks with the mapped CANCELLED status.
     */
    private fun cancelTasks(tasks: List<WidgetItemUIModel.WidgetItem.Task>) {
        filterWidgetItems { item ->
            if (tasks.map { it.id }.contains(item.id)) {
                (item.apiObject as MutableMap<String, String>)["status"] = uiMapper.mapStatus(TaskStatus.CANCELLED).toString()
            }
        }
    }

    /**
     * Applies updateItem to every item of the current non-empty page and posts the same page
     * object again; an empty or missing page is left alone.
     */
    private fun filterWidgetItems(updateItem: (item: ObjectListItem) -> Unit) {
        val currentPage = _page.value as? Page.NonEmptyPage<ObjectListItem>
        if (currentPage != null) {
            currentPage.items.forEach(updateItem)
            _page.postValue(currentPage)
        }
    }

    /**
     * A task that is not on the current page is skipped. This also serves as the undo for complete
     * and cancel. The list is copied,
     * but the items in it are changed in place.
     */
    internal fun reopenTasks(tasks: List<WidgetItemUIModel.WidgetItem.Task>) {
        val currentPage = _page.value as? Page.NonEmptyPage<ObjectListItem>
        if (currentPage != null) {
            val newItems = currentPage.items.toMutableList().apply {
                tasks.forEach { task ->
                    val index = indexOfFirst { it.id == task.id }
                    // -1 means the task is not on this page.
                    if (index == -1) return@forEach
                    val editedItem = get(index)
                    (editedItem.apiObject as MutableMap<String, String>)["status"] =
                        uiMapper.mapStatus(TaskStatus.OPEN).toString()
                }
            }
            // A copy of the page holding the new list is posted, where filterWidgetItems posts the
            // same page object.
            _page.postValue(currentPage.copy(items = newItems))
        }
    }
}
