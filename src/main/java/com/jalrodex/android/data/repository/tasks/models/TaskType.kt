/*
 * Three kinds of task: fulfillment task, plain task, quick task.
 */
package com.jalrodex.android.data.repository.tasks.models

enum class TaskType {
    FULFILLMENT_TASK,
    TASK,
    QUICK_TASK;
}
