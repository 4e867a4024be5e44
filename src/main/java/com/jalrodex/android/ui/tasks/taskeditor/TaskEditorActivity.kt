package com.jalrodex.android.ui.tasks.taskeditor

/**
 * Whoever puts these extras and whoever reads them must use the same key strings.
 */
private const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"

private const val EXTRA_TASK_ID = "Jalrodex:TASK_ID"

private const val EXTRA_IS_OUTCOME = "Jalrodex:TASK_OUTCOME"
