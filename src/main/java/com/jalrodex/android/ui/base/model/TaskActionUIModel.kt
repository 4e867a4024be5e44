/*
 * Boolean permissions for completing, reassigning, rescheduling, reopening or cancelling a task.
 */
package com.jalrodex.android.ui.base.model

data class TaskActionUIModel(
    val canComplete: Boolean,
    val canReassign: Boolean,
    val canReschedule: Boolean,
    val canReopen: Boolean,
    val canCancel: Boolean,
)
