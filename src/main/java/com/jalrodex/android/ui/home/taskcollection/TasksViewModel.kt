/*
 * Runs a paged task list for one collection: it loads task previews filtered by due date, owner
 * and group, maps each page to UI models, and handles selecting tasks and acting on them in bulk
 * (complete, reopen, cancel, reassign, reschedule). init must run first. It checks view
 * permission, builds the selection handler, picks the filters, then waits for the base class init
 * before creating the TasksHelper that the action handlers use. Instructions to the screen go out
 * as one-off events on uiUpdates. Status changes are written straight into the page held in _page
 * while TasksHelper queues the matching work, and snackbars can undo through reopenTasks.
 */
package com.jalrodex.android.ui.home.taskcollection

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
import com.jalrodex.android.data.remote.api.base.and
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.remote.api.base.or
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.groups.model.Group
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.data.repository.tasks.models.TaskPreview
import com.jalrodex.android.data.repository.tasks.models.TaskStatus
import com.jalrodex.android.data.repository.tasks.models.TaskType
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.CollectionPagingViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.TasksHelper
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.selection.DisabledSelectionHandler
import com.jalrodex.android.ui.base.selection.SelectionHandler
import com.jalrodex.android.ui.base.selection.SelectionHandlerImpl
import com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel
import com.jalrodex.android.ui.home.taskcollection.model.TaskUIUpdates
import com.jalrodex.android.ui.home.taskcollection.model.TasksUIModel
import com.jalrodex.android.ui.tasks.taskeditor.TaskAction
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskCompletion
import com.jalrodex.android.utils.CrashHelper
import java.time.ZonedDateTime
import kotlinx.coroutines.launch

class TasksViewModel(
    datastore: Datastore,
    appDispatchers: AppDispatchers,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    private val workManager: WorkManager,
    private val repository: TasksRepositoryContract,
    private val uiMapper: TasksUIMapper,
    private val permissionRepository: PermissionRepository
) : CollectionPagingViewModel<TaskPreview, TasksUIModel, TaskPreviewUIModel>(
    appDispatchers,
    datastore,
    objectsRepository,
    metaUIMapper,
    workManager
) {
    /**
     * Due and owner filters sent with every page request and to the mapper. init replaces them,
     * and so do onDueFilterSelected and onOwnerFilterSelected.
     */
    var taskFilters: TaskFilters = TaskFilters()

    /**
     * Every update is wrapped by oneOff into a SingleEvent before it is published.
     */
    private val _uiUpdates = MutableLiveData<SingleEvent<TaskUIUpdates>>()
    val uiUpdates: LiveData<SingleEvent<TaskUIUpdates>> = _uiUpdates

    /**
     * Assigned only in init, after the permission check passes. If the user cannot view tasks it
     * stays unset, so nothing that reads it may run.
     */
    lateinit var selectionHandler: SelectionHandler<TaskPreviewUIModel.TaskPreview>
    /**
     * Created at the end of init, after the base init has joined, because it needs the loaded
     * collection config's colour.
     */
    private lateinit var tasksHelper: TasksHelper<TaskPreviewUIModel>
    private var isMinimalMode = false

    fun init(
        context: Context,
        collectionId: String,
        condition: String?,
        pageSize: Int?,
        selectionEnabled: Boolean,
        taskDueFilter: Int = R.integer.task_due_filter_all, taskOwnerFilter: Int = R.integer.task_owner_filter_me,
        group: Group? = Group.All(),
        minimalMode: Boolean = false
    ) = viewModelScope.launch {
        // Without view permission init stops here: no selection handler, filters, group or base
        // init are set up.
        if (!permissionRepository.canViewTasks()) return@launch
        isMinimalMode = minimalMode
        selectionHandler = if (selectionEnabled) {
            // Multi-select handler whose selection starts with a long tap.
            object : SelectionHandlerImpl<TaskPreviewUIModel.TaskPreview>(allowMultiSelect = true, longTapStart = true) {
                override fun onItemClicked(item: TaskPreviewUIModel.TaskPreview): Boolean {
                    // A click that the selection logic does not consume opens the task editor. The
                    // click is reported as handled either way.
                    if (super.onItemClicked(item).not()) {
                        _uiUpdates.value = item.id.let { TaskUIUpdates.ShowTaskEditor(it) }.oneOff()
                    }
                    return true
                }

                override fun onSelectionChanged(allSelected: Boolean, qtySelected: Int, title: TextUIModel) {
                    // Action menu items are rebuilt only for a partial selection, for example 2 of
                    // 5 tasks. With nothing selected or everything selected the menu is left as it
                    // was.
                    if (allSelected.not() && qtySelected > 0) {
                        val menuItems = uiMapper.buildTaskActionUIModel(this.selection())
                        _uiUpdates.value = TaskUIUpdates.SetMenuItems(menuItems).oneOff()
                    }
                    // setValue above dispatches at once, while postValue is handed to the main
                    // thread, so the select-all toggle reaches observers after any SetMenuItems
                    // event.
                    _uiUpdates.postValue(TaskUIUpdates.ToggleSelectAllUI(allSelected).oneOff())
                }
            }
        } else {
            object : DisabledSelectionHandler<TaskPreviewUIModel.TaskPreview>() {
                override fun onItemClicked(item: TaskPreviewUIModel.TaskPreview): Boolean {
                    if (super.onItemClicked(item).not()) {
                        _uiUpdates.value = item.id.let { TaskUIUpdates.ShowTaskEditor(it) }.oneOff()
                    }
                    return true
                }
            }
        }

        // Minimal mode maps the integer filter arguments through uiMapper and ignores stored
        // preferences. Otherwise the filters persisted in the datastore are used.
        taskFilters = if (minimalMode) {
            TaskFilters(uiMapper.mapTaskDueFilter(taskDueFilter), uiMapper.mapTaskOwnerFilter(taskOwnerFilter))
        } else {
            TaskFilters(datastore.taskDueFilter, datastore.taskOwnerFilter)
        }

        // A null group falls back to Group.All, the same as the default argument.
        currentGroup = group ?: Group.All()

        // join waits for the base init, so requireCollectionConfig on the next line has a config
        // to return.
        super.init(context, collectionId, condition, pageSize, false).join()
        tasksHelper = TasksHelper(requireCollectionConfig().colorRes, workManager)
    }

    /**
     * Always asks for page 1, using the current group's id and taskFilters. Filters and query are
     * logged through CrashHelper first.
     */
    override suspend fun fetchFirstPage(
        collectionId: String,
        searchQuery: String?,
        condition: String?,
        pageSize: Int?,
        noCache: Boolean
    ): RepositoryResult<Page<TaskPreview>> {
        CrashHelper.logPrimitives(collectionId, "taskFilters" to taskFilters, "searchQuery" to searchQuery, "pageSize" to pageSize)
        return repository.getPagedTasks(1, currentGroup.id, searchQuery, taskFilters, pageSize)
    }

    override fun showPageLoading() {
        _uiUpdates.value = TaskUIUpdates.PageLoading.oneOff()
    }

    /**
     * Permission to complete tasks is read again on every mapping. scrollToTop is always true.
     */
    override fun map(page: Page<TaskPreview>, isLocallyFiltered: Boolean): TasksUIModel {
        val isTaskCompleteActionVisible = permissionRepository.canCompleteTasks()
        val uiModel = uiMapper.map(
            page = page,
            groupName = currentGroup.nameOrNull(),
            taskFilters = taskFilters,
            color = requireCollectionConfig().color,
            isLocallyFiltered = isLocallyFiltered,
            isQuickSearch = isQuickSearch,
            isSearchEnabled = searchEnabled.value == true,
            canCompleteTasks = isTaskCompleteActionVisible,
            scrollToTop = true,
            isMinimalMode = isMinimalMode
        )

        // Only Tasks and FilteredTasks carry items. Any other model skips the selection sync
        // below.
        when (uiModel) {
            is TasksUIModel.Tasks -> uiModel.items
            is TasksUIModel.FilteredTasks -> uiModel.items
            else -> null
        }?.filterIsInstance<TaskPreviewUIModel.TaskPreview>()?.run {
            // When everything is selected, the freshly mapped previews become the selection, so
            // select-all also covers newly loaded rows. Otherwise the previews go to updateStubs.
            if (selectionHandler.allSelected) {
                selectionHandler.setSelection(this)
            } else if (selectionHandler.allSelected.not()) {
                selectionHandler.updateStubs(this)
            }
        }
        return uiModel
    }

    override fun onGroupSelectorClicked() {
        // Group filter: groups whose owner is the current user or whose public_view is "0" or "2",
        // and whose type is "1".
        val criteria = and(
            or(
                criteria("owner").eq(datastore.userId),
                criteria("public_view").`in`("0", "2")
            ),
            criteria("type").eq("1"),
        )
        // The current group's id is passed as the preselected group.
        _uiUpdates.value = TaskUIUpdates.ShowGroupsScreen(
            "1",
            setOf(currentGroup.id.toString()),
            criteria.build()
        ).oneOff()
    }

    fun onTaskCompleteActionClicked() {
        val selection = selectionHandler.selection()
        // Acts only if no selected task is already complete or cancelled. For an empty selection
        // `all` is true, so the confirm flow still runs.
        if (selection.all { it.isComplete.not() && it.isCancelled.not() }) {
            fun showConfirmCompleteTasksDialog(withOutcomes: Boolean) {
                val message = when {
                    withOutcomes -> TextUIModel.Resource(R.string.tasks_dialog_complete_tasks_with_outcomes)
                    else -> null
                }

                tasksHelper.confirmCompleteTasks(
                    tasks = selection,
                    dialogMessageText = message,
                    displayDialog = ::showMessageDialog
                ) {
                    // One task goes through completeTask, which opens the outcome screen if the
                    // task has a completion. With several tasks, for example 3, all of them are
                    // queued together with undo wired to reopenTasks and are marked completed
                    // locally, even those with outcomes.
                    when (selection.count()) {
                        1 -> completeTask(selection.first())
                        else -> {
                            val snackbarUIModel = tasksHelper.enqueueCompleteTasks(selection, onUndo = ::reopenTasks)
                            showSnackbar(snackbarUIModel)
                            completeTasks(selection)
                        }
                    }
                    // Runs after either branch, once the confirm callback fires.
                    selectionHandler.clearSelection()
                }
            }

            // If any selected task has a completion, the dialog shows the "with outcomes" message.
            // Otherwise it shows none.
            val hasTaskOutcomes = selection.any { it.hasCompletion }
            showConfirmCompleteTasksDialog(withOutcomes = hasTaskOutcomes)
        }
    }

    fun onTaskReopenActionClicked() {
        val selection = selectionHandler.selection()
        // Reopening requires every selected task to be complete or cancelled. A mixed selection
        // does nothing.
        if (selection.all { it.isComplete || it.isCancelled }) {
            tasksHelper.confirmReopenTasks(tasks = selection, displayDialog = ::showMessageDialog) {
                val snackbarUIModel = tasksHelper.enqueueReopenTasks(selection)
                showSnackbar(snackbarUIModel)
                selectionHandler.clearSelection()
                reopenTasks(selection)
            }
        }
    }

    fun onTaskCancelActionClicked() {
        val selection = selectionHandler.selection()
        // Cancelling is refused if any selected task is already cancelled. Completed tasks can
        // still be cancelled.
        if (selection.any { it.isCancelled }.not()) {
            tasksHelper.confirmCancelTasks(tasks = selection, displayDialog = ::showMessageDialog) {
                // Undo for a cancel reopens the tasks locally.
                val snackbarUIModel = tasksHelper.enqueueCancelTasks(selection, ::reopenTasks)
                showSnackbar(snackbarUIModel)
                selectionHandler.clearSelection()
                cancelTasks(selection)
            }
        }
    }

    fun onTaskReassignActionClicked() {
        _uiUpdates.value = TaskUIUpdates.ShowAssignScreen.oneOff()
    }

    fun onTaskRescheduleActionClicked() {
        val title = TextUIModel.Resource(R.string.tasks_title_due_date)
        _uiUpdates.value = TaskUIUpdates.ShowDatePicker(title).oneOff()
    }

    override fun onFABActionClicked() {
        _uiUpdates.value = TaskUIUpdates.ShowAddTaskDialog(requireCollectionConfig().collectionId).oneOff()
    }

    /**
     * Back is consumed only to clear a non-empty selection. Returning false lets normal navigation
     * proceed.
     */
    fun onBackNavigation(): Boolean {
        return if (selectionHandler.selection().isEmpty().not()) {
            selectionHandler.clearSelection(); true
        } else {
            false
        }
    }

    fun onTaskTypeSelected(type: TaskType) {
        // Any type other than QUICK_TASK is sent as 0.
        val id = when (type) {
            TaskType.QUICK_TASK -> 2
            else -> 0
        }
        _uiUpdates.value = TaskUIUpdates.ShowCreateTaskScreen(requireCollectionConfig().collectionId, id).oneOff()
    }

    /**
     * Completes a single task with the chosen completion data, queues it with undo, and marks it
     * completed in the current page.
     */
    fun onOutcomeSelected(item: TaskPreviewUIModel, completionData: TaskCompletion) {
        val snackbarUIModel = tasksHelper.enqueueCompleteTasks(listOf(item), completionData, ::reopenTasks)
        showSnackbar(snackbarUIModel = snackbarUIModel)
        completeTasks(listOf(item))
    }

    fun onAssigneeSelected(assignee: Assignee) {
        val selection = selectionHandler.selection()
        // After a reassignment the page is reloaded, not patched, because the local helpers here
        // only change status.
        tasksHelper.confirmReassignTasks(selection, ::showMessageDialog) {
            val snackbarUIModel = tasksHelper.enqueueReassignTasks(selection, assignee.id)
            showSnackbar(snackbarUIModel)
            selectionHandler.clearSelection()
            refreshCurrentPageJob()
        }
    }

    fun onDueDateSelected(time: ZonedDateTime?) {
        // A null time, such as a dismissed picker, does nothing.
        time?.let {
            val selection = selectionHandler.selection()
            tasksHelper.confirmRescheduleTasks(selection, ::showMessageDialog) {
                val snackbarUIModel = tasksHelper.enqueueRescheduleTasks(selection, it)
                showSnackbar(snackbarUIModel)
                selectionHandler.clearSelection()
                refreshCurrentPageJob()
            }
        }
    }

    fun onTaskActionSelected(action: TaskAction, currentList: List<TaskPreviewUIModel>) {
        // Matches by id in the list the caller passes in. If no item matches, an empty list is
        // passed on to the helper and to the local update.
        val task = currentList.filter { it.id == action.taskId }
        when (action.actionType) {
            TaskAction.CANCEL_TASKS -> {
                val snackbarUIModel = tasksHelper.enqueueCancelTasks(task, ::reopenTasks)
                showSnackbar(snackbarUIModel)
                cancelTasks(task)
            }
            TaskAction.REOPEN_TASKS -> {
                val snackbarUIModel = tasksHelper.enqueueReopenTasks(task)
                showSnackbar(snackbarUIModel)
                reopenTasks(task)
            }
            // REFRESH_TASKS reloads the current page and makes no local change.
            TaskAction.REFRESH_TASKS -> refreshCurrentPageJob()
        }
    }

    fun onTaskCheckboxToggled(view: View, task: TaskPreviewUIModel.TaskPreview) {
        // An open task that has a completion is not completed by the tap; completeTask opens the
        // outcome screen instead. So the checkbox is forced back to unchecked.
        if (task.isComplete.not() && task.hasCompletion) {
            (view as CompoundButton).isChecked = false
        }

        // Reopening from the checkbox queues the work without an undo action, unlike completion.
        if (task.isComplete) {
            val snackbarUIModel = tasksHelper.enqueueReopenTasks(listOf(task))
            showSnackbar(snackbarUIModel)
            reopenTasks(listOf(task))
        } else {
            completeTask(task)
        }
    }

    private fun completeTask(task: TaskPreviewUIModel.TaskPreview) {
        // The two branches cover every task: with a completion the outcome screen opens, without
        // one the task is queued and marked completed.
        when {
            task.hasCompletion -> {
                _uiUpdates.value = TaskUIUpdates.ShowTaskOutcomes(task.taskId, requireCollectionConfig().collectionId).oneOff()
            }
            task.hasCompletion.not() -> {
                val snackbarUIModel = tasksHelper.enqueueCompleteTasks(listOf(task), onUndo = ::reopenTasks)
                showSnackbar(snackbarUIModel)
                completeTasks(listOf(task))
            }
        }
    }

    /**
     * Options pair each enum name with its display text, and the current filter's name is
     * preselected. The chosen name comes back to onDueFilterSelected.
     */
    fun onDueFilterActionClicked(requestCode: Int) {
        val title = TextUIModel.Resource(R.string.tasks_content_show_tasks)
        val options = TaskDueFilter.values().map { dueFilter ->
            dueFilter.name to uiMapper.mapDueFilterText(dueFilter)
        }
        val selection = taskFilters.dueFilter.name
        _uiUpdates.value = TaskUIUpdates.ShowListActivity(requestCode, options, selection, title).oneOff()
    }

    /**
     * Same flow as the due filter, using TaskOwnerFilter names.
     */
    fun onOwnerFilterActionClicked(requestCode: Int) {
        val title = TextUIModel.Resource(R.string.tasks_content_assigned_to)
        val options = TaskOwnerFilter.values().map { ownerFilter ->
            ownerFilter.name to uiMapper.mapOwnerFilterText(ownerFilter)
        }
        val selection = taskFilters.ownerFilter.name
        _uiUpdates.value = TaskUIUpdates.ShowListActivity(requestCode, options, selection, title).oneOff()
    }

    private fun showSnackbar(snackbarUIModel: SnackbarUIModel) {
        _uiUpdates.value = TaskUIUpdates.ShowSnackbar(snackbarUIModel).oneOff()
    }

    fun onDueFilterSelected(filterName: String) {
        // first throws NoSuchElementException if the name matches no TaskDueFilter.
        val dueFilter = TaskDueFilter.values().first { it.name == filterName }
        // The choice is persisted even in minimal mode. A later non-minimal init then reads it
        // back.
        datastore.taskDueFilter = dueFilter
        taskFilters = taskFilters.copy(dueFilter = dueFilter)
        loadFirstPageJob()
    }

    fun onOwnerFilterSelected(filterName: String) {
        // first throws NoSuchElementException if the name matches no TaskOwnerFilter.
        val ownerFilter = TaskOwnerFilter.values().first { it.name == filterName }
        datastore.taskOwnerFilter = ownerFilter
        taskFilters = taskFilters.copy(ownerFilter = ownerFilter)
        loadFirstPageJob()
    }

    override fun handleResult(result: RepositoryResult<Page<TaskPreview>>, isQueried: Boolean) {
        // LoadingFinished is emitted after the base class has handled the result, whether that
        // result was a success or a failure.
        super.handleResult(result, isQueried)
        _uiUpdates.value = TaskUIUpdates.LoadingFinished.oneOff()
    }

    override fun onCollectionConfigLoaded() {
        // Relies on init having assigned selectionHandler before it calls super.init, which is why
        // the handler is built first.
        selectionHandler.setCollectionColor(requireCollectionConfig().color)
    }

    private fun completeTasks(tasks: List<TaskPreviewUIModel>) {
        // Items whose id is in tasks become COMPLETED. For example, with ids [a, b] and page [a,
        // c], only a changes.
        filterTasks { task ->
            if (tasks.map { it.id }.contains(task.id)) task.copy(status = TaskStatus.COMPLETED)
            else task
        }
    }

    private fun cancelTasks(tasks: List<TaskPreviewUIModel>) {
        filterTasks { task ->
            if (tasks.map { it.id }.contains(task.id)) task.copy(status = TaskStatus.CANCELLED)
            else task
        }
    }

    /**
     * Maps every item through transform and drops none. The update happens only when _page holds a
     * NonEmptyPage; any other page makes this a no-op.
     */
    private fun filterTasks(transform: (TaskPreview) -> TaskPreview) {
        val currentPage = _page.value as? Page.NonEmptyPage ?: return
        val filteredItems = currentPage.items.map { task -> transform(task) }
        val filteredPage = currentPage.copy(items = filteredItems)
        // postValue delivers on the main thread later, so _page.value read right after this call
        // may still be the old page.
        _page.postValue(filteredPage)
    }

    /**
     * Public because it also serves as the undo callback for complete and cancel snackbars. It
     * sets matching items back to OPEN.
     */
    fun reopenTasks(tasks: List<TaskPreviewUIModel>) {
        val currentPage = _page.value as? Page.NonEmptyPage ?: return
        val filteredItems = currentPage.items.toMutableList().apply {
            tasks.forEach { model ->
                val index = indexOfFirst { task -> task.id == model.id }
                // Tasks are matched by id; a task not on the current page is skipped. Only the
                // status changes to OPEN; the rest of the item is kept.
                if (index < 0) return@forEach
                this[index] = this[index].copy(status = TaskStatus.OPEN)
            }
        }
        val filteredPage = currentPage.copy(items = filteredItems)
        // Like filterTasks, this posts asynchronously; two quick calls each start from whatever
        // _page.value held when they ran.
        _page.postValue(filteredPage)
    }
}
