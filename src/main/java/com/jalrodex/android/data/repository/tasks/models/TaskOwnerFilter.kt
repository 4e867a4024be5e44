/*
 * Enumerates owner scopes for TaskFilters.ownerFilter, which defaults to ME.
 */
package com.jalrodex.android.data.repository.tasks.models

enum class TaskOwnerFilter {
    ALL,
    ME,
    TEAM
}
