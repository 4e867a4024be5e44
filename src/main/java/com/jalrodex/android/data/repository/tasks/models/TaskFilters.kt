/*
 * Pairs a due filter with an owner filter, defaulting to ALL and ME.
 */
package com.jalrodex.android.data.repository.tasks.models

data class TaskFilters(
    val dueFilter: TaskDueFilter = TaskDueFilter.ALL,
    val ownerFilter: TaskOwnerFilter = TaskOwnerFilter.ME
)
