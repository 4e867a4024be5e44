/*
 * Converts task due and owner filters between their enums, the R.integer resource IDs that stand
 * for them, and display text models. The Int-to-enum mappers turn a selected ID back into a
 * filter. The text mappers turn a filter into a label, and the protected helpers nest that label
 * inside a menu title resource.
 */
package com.jalrodex.android.utils

import com.jalrodex.android.R
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.ui.base.model.TextUIModel

open class BaseTaskUIMapper {
    /**
     * Builds the due-filter menu title from tasks_menu_show_tasks with the filter's label model as
     * its argument; for example, DUE_NOW nests tasks_content_due.
     */
    protected fun mapDueFilterOptionMenuText(taskFilter: TaskDueFilter): TextUIModel {
        return TextUIModel.Resource(
            R.string.tasks_menu_show_tasks,
            mapDueFilterText(taskFilter)
        )
    }

    protected fun mapOwnerFilterOptionMenuText(taskFilter: TaskOwnerFilter): TextUIModel {
        return TextUIModel.Resource(
            R.string.tasks_menu_owner,
            mapOwnerFilterText(taskFilter)
        )
    }

    /**
     * This when is exhaustive over TaskDueFilter, so a new enum value fails to compile until it is
     * given a string here.
     */
    fun mapDueFilterText(taskFilter: TaskDueFilter): TextUIModel {
        return TextUIModel.Resource(
            when (taskFilter) {
                TaskDueFilter.ALL -> R.string.tasks_content_all_tasks
                TaskDueFilter.OPEN -> R.string.tasks_content_open
                TaskDueFilter.PAST_DUE -> R.string.tasks_content_past
                TaskDueFilter.DUE_NOW -> R.string.tasks_content_due
                TaskDueFilter.DUE_TOMORROW -> R.string.tasks_content_due_tomorrow
                TaskDueFilter.DUE_THIS_WEEK -> R.string.tasks_content_due_this_week
                TaskDueFilter.COMPLETED -> R.string.tasks_content_completed
            }
        )
    }

    fun mapOwnerFilterText(filter: TaskOwnerFilter): TextUIModel {
        return TextUIModel.Resource(
            when (filter) {
                TaskOwnerFilter.ALL -> R.string.tasks_content_filter_all
                TaskOwnerFilter.ME -> R.string.tasks_content_filter_me
                TaskOwnerFilter.TEAM -> R.string.tasks_content_filter_team
            }
        )
    }

    /**
     * Compares the Int against R.integer resource IDs, not the values those resources hold, so
     * callers must pass the ID itself. Any other number throws IllegalStateException through
     * error().
     */
    fun mapTaskDueFilter(taskDueFilter: Int): TaskDueFilter {
        return when (taskDueFilter) {
            R.integer.task_due_filter_all -> TaskDueFilter.ALL
            R.integer.task_due_filter_open -> TaskDueFilter.OPEN
            R.integer.task_due_filter_past -> TaskDueFilter.PAST_DUE
            R.integer.task_due_filter_now -> TaskDueFilter.DUE_NOW
            R.integer.task_due_filter_tomorrow -> TaskDueFilter.DUE_TOMORROW
            R.integer.task_due_filter_this_week -> TaskDueFilter.DUE_THIS_WEEK
            R.integer.task_due_filter_completed -> TaskDueFilter.COMPLETED
            else -> error("Unexpected taskDueIndex $taskDueFilter")
        }
    }

    /**
     * Uses the same ID matching as mapTaskDueFilter for the three owner filters, and an unknown ID
     * throws.
     */
    fun mapTaskOwnerFilter(taskOwnerFilter: Int): TaskOwnerFilter {
        return when (taskOwnerFilter) {
            R.integer.task_owner_filter_all -> TaskOwnerFilter.ALL
            R.integer.task_owner_filter_me -> TaskOwnerFilter.ME
            R.integer.task_owner_filter_team -> TaskOwnerFilter.TEAM
            else -> error("Unexpected taskDueIndex $taskOwnerFilter")
        }
    }
}
