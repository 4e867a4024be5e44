/*
 * Turns a page of task previews, together with filter and mode flags, into the task list screen's
 * UI state. map returns the Empty state for an empty page and passes other pages to
 * mapNonEmptyPage. That method drops cancelled tasks from queried pages and hides tasks the due
 * filter excludes. It then maps each remaining preview to a row, may append a paging row, and
 * chooses between the Tasks and FilteredTasks states. buildTaskActionUIModel separately works out
 * which bulk actions apply to a selection of rows.
 */
package com.jalrodex.android.ui.home.taskcollection

import com.jalrodex.android.R
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.data.repository.tasks.models.TaskPreview
import com.jalrodex.android.data.repository.tasks.models.TaskStatus
import com.jalrodex.android.data.repository.tasks.models.TaskType
import com.jalrodex.android.ui.base.PagingUIMapper
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.base.model.TaskActionUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel
import com.jalrodex.android.ui.home.taskcollection.model.TasksUIModel
import com.jalrodex.android.utils.BaseTaskUIMapper

/**
 * Transform remote data representation [Page]<[TaskPreview]> to ui representation [TasksUIModel].
 */
class TasksUIMapper(
    private val pagingUIMapper: PagingUIMapper,
    private val fieldsUIMapper: FieldsUIMapper
) : BaseTaskUIMapper() {

    /**
     * Four of the five flags follow allOpen and the fourth follows allCompleted. For an empty
     * selection both all{} checks return true, so every flag is true. With one open and one
     * completed task both are false.
     */
    fun buildTaskActionUIModel(selectedTasks: List<TaskPreviewUIModel.TaskPreview>): TaskActionUIModel {
        val allOpen = selectedTasks.all { !it.isComplete && !it.isCancelled }
        val allCompleted = selectedTasks.all { it.isComplete || it.isCancelled }
        return TaskActionUIModel(
            allOpen,
            allOpen,
            allOpen,
            allCompleted,
            allOpen
        )
    }

    fun map(
        page: Page<TaskPreview>,
        groupName: String?,
        taskFilters: TaskFilters,
        color: Int,
        isLocallyFiltered: Boolean,
        isQuickSearch: Boolean,
        isSearchEnabled: Boolean,
        canCompleteTasks: Boolean,
        scrollToTop: Boolean,
        isMinimalMode: Boolean
    ): TasksUIModel {
        // The group selector is hidden whenever search is enabled or minimal mode is on, the same
        // rule the Tasks state uses. A null group name falls back to the "all groups" string
        // resource.
        return when (page) {
            is Page.NonEmptyPage -> mapNonEmptyPage(
                page,
                groupName,
                taskFilters,
                color,
                isLocallyFiltered,
                isQuickSearch,
                isSearchEnabled,
                canCompleteTasks,
                scrollToTop,
                isMinimalMode
            )
            is Page.EmptyPage -> TasksUIModel.Empty(
                color = color,
                toolbarText = TextUIModel.Resource(R.string.tasks_content_title),
                toolbarSubtitle = mapToolbarSubtitle(taskFilters),
                dueFilterOptionMenuText = mapDueFilterOptionMenuText(taskFilters.dueFilter),
                ownerFilterOptionMenuText = mapOwnerFilterOptionMenuText(taskFilters.ownerFilter),
                groupTitle = pagingUIMapper.mapGroupTitle(page),
                groupName = groupName?.let { TextUIModel.Text(it) } ?: TextUIModel.Resource(
                    R.string.common_content_group_all
                ),
                isQueried = page.isQueried,
                showGroupSelector = !isSearchEnabled && !isMinimalMode
            )
        }
    }

    private fun mapNonEmptyPage(
        page: Page.NonEmptyPage<TaskPreview>,
        groupName: String?,
        taskFilters: TaskFilters,
        color: Int,
        isLocallyFiltered: Boolean,
        isQuickSearch: Boolean,
        isSearchEnabled: Boolean,
        canCompleteTasks: Boolean,
        scrollToTop: Boolean,
        isMinimalMode: Boolean
    ): TasksUIModel {
        // This result may be null; when it is, no paging row is appended below.
        val paging = pagingUIMapper.map(page)
        // Queried pages lose their cancelled tasks here. On other pages, cancelled tasks reach
        // shouldBeHidden and stay only under TaskDueFilter.ALL.
        val shownTasks =
            if (page.isQueried) page.items.filter { it.status != TaskStatus.CANCELLED }
            else page.items
        val mappedTasks = shownTasks
            .filterNot { shouldBeHidden(taskFilters.dueFilter, it) }
            .mapNotNull { map(it, color, canCompleteTasks) }
            .toMutableList()
        // The count is taken before any paging row is added, so it covers task rows only.
        val taskCount = mappedTasks.size

        // A paging row is appended only when the list isn't locally filtered, minimal mode is off
        // and paging exists.
        if (!isLocallyFiltered && !isMinimalMode && paging != null) mappedTasks.add(
            TaskPreviewUIModel.Paging(
                paging
            )
        )

        return when {
            // && binds tighter than ||, so Tasks is chosen when the page isn't locally filtered,
            // or when a queried page comes from a non-quick search. For example, locally filtered,
            // queried and quick search gives FilteredTasks. In that branch isLocallyFiltered is
            // true, so no paging row was added and mappedTasks.size equals taskCount.
            page.isQueried && !isQuickSearch || !isLocallyFiltered -> TasksUIModel.Tasks(
                items = mappedTasks,
                showGroupSelector = !isSearchEnabled && !isMinimalMode,
                color = color,
                toolbarText = TextUIModel.Resource(R.string.tasks_content_title),
                toolbarSubtitle = mapToolbarSubtitle(taskFilters),
                dueFilterOptionMenuText = mapDueFilterOptionMenuText(taskFilters.dueFilter),
                ownerFilterOptionMenuText = mapOwnerFilterOptionMenuText(taskFilters.ownerFilter),
                groupTitle = pagingUIMapper.mapGroupTitle(page, taskCount),
                groupName = groupName?.let { TextUIModel.Text(it) } ?: TextUIModel.Resource(
                    R.string.common_content_group_all
                ),
                scrollToTop = scrollToTop,
                totalCount = page.numberOfItemsOnOtherPages + taskCount,
                paging = paging
            )
            else -> TasksUIModel.FilteredTasks(
                items = mappedTasks,
                color = color,
                toolbarText = TextUIModel.Resource(R.string.tasks_content_title),
                toolbarSubtitle = mapToolbarSubtitle(taskFilters),
                dueFilterOptionMenuText = mapDueFilterOptionMenuText(taskFilters.dueFilter),
                ownerFilterOptionMenuText = mapOwnerFilterOptionMenuText(taskFilters.ownerFilter),
                groupTitle = pagingUIMapper.mapGroupTitle(page, mappedTasks.size),
                groupName = groupName?.let { TextUIModel.Text(it) } ?: TextUIModel.Resource(
                    R.string.common_content_group_all
                ),
                scrollToTop = scrollToTop,
                totalCount = page.numberOfItemsOnOtherPages + mappedTasks.size,
                paging = paging
            )
        }
    }

    /**
     * Builds one row. The complete checkmark is enabled only when the caller's canCompleteTasks
     * flag is true.
     */
    private fun map(
        task: TaskPreview,
        tasksColor: Int,
        isActionAllowed: Boolean
    ): TaskPreviewUIModel {
        // first throws NoSuchElementException when no custom field has the id "subject", so every
        // preview must carry one.
        val subjectField = task.customFields.first { it.meta.id == "subject" }
        // Search fields combine the "details" and "subject" custom fields with all list fields.
        val time =
            task.customFields.filter { it.meta.id == "details" || it.meta.id == "subject" } + task.listFields

        return TaskPreviewUIModel.TaskPreview(
            taskId = task.id,
            listFields = fieldsUIMapper.mapListFields(subjectField, task.listFields, tasksColor),
            searchFields = time,
            isQuickTask = task.type == TaskType.QUICK_TASK,
            hasCompletion = task.hasCompletion,
            completeCheckmarkEnabled = isActionAllowed,
            isCancelled = task.status == TaskStatus.CANCELLED,
            isComplete = task.status == TaskStatus.COMPLETED
        )
    }

    /**
     * Cancelled tasks are hidden under every filter except ALL, completed tasks under OPEN, and
     * tasks that are not completed under COMPLETED. For example, a cancelled task under OPEN is
     * hidden by the first clause.
     */
    private fun shouldBeHidden(
        dueFilter: TaskDueFilter,
        task: TaskPreview
    ) = task.status == TaskStatus.CANCELLED && dueFilter != TaskDueFilter.ALL
        || (dueFilter == TaskDueFilter.OPEN && task.status == TaskStatus.COMPLETED)
        || (dueFilter == TaskDueFilter.COMPLETED && task.status != TaskStatus.COMPLETED)

    /**
     * The subtitle resource is formatted with the due filter text and the owner filter text, in
     * that order.
     */
    private fun mapToolbarSubtitle(
        filters: TaskFilters
    ): TextUIModel = TextUIModel.Resource(
        R.string.tasks_content_subtitle,
        mapDueFilterText(filters.dueFilter),
        mapOwnerFilterText(filters.ownerFilter)
    )
}
