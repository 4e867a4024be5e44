/*
 * Three states a task can hold: open, completed or cancelled.
 */
package com.jalrodex.android.data.repository.tasks.models

enum class TaskStatus {
    OPEN,
    COMPLETED,
    CANCELLED;
}
