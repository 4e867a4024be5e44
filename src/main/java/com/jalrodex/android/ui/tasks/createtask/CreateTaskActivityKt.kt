/*
 * Intent extra keys written by CreateTaskActivity.launchActivity and read back by its onCreate and
 * navigation step.
 */
package com.jalrodex.android.ui.tasks.createtask

internal const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"

internal const val EXTRA_OBJECT_IDS = "Jalrodex:OBJECT_IDS"

internal const val EXTRA_TASK_TYPE = "Jalrodex:TASK_TYPE"

internal const val EXTRA_SELECTED_OBJECT_TEXT = "Jalrodex:SELECTED_OBJECT_TEXT"
