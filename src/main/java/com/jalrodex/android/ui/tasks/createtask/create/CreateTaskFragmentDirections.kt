/*
 * Entry point for the create-task action, which simply forwards to the navigation graph's own
 * action.
 */
package com.jalrodex.android.ui.tasks.createtask.create

import androidx.navigation.NavDirections

import com.jalrodex.android.CreateTaskNavGraphDirections

/**
 * Private constructor: it is only used through the companion.
 */
class CreateTaskFragmentDirections private constructor() {
    companion object {
        /**
         * Passes the arguments through unchanged, in the same order, to the graph-level action.
         */
        fun actionDestCreateTask(
            collectionId: String,
            parentCollectionId: String,
            taskType: Int,
            selectedIds: Array<String>,
            selectedObjectText: String
        ): NavDirections =
            CreateTaskNavGraphDirections.actionDestCreateTask(
                collectionId,
                parentCollectionId,
                taskType,
                selectedIds,
                selectedObjectText
            )
    }
}
