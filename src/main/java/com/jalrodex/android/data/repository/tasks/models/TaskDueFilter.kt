/*
 * Enumerates the due-date options held in TaskFilters.dueFilter.
 */
package com.jalrodex.android.data.repository.tasks.models

enum class TaskDueFilter {
    ALL,
    OPEN,
    PAST_DUE,
    DUE_NOW,
    DUE_TOMORROW,
    DUE_THIS_WEEK,
    COMPLETED
}
