/*
 * Builds the navigation action from the new-task screen to the create-task screen. It puts the
 * collection ids, task type, selected record ids and their display text into a Bundle under fixed
 * keys. The companion also offers a graph-level action to the same screen, which is delegated to
 * CreateTaskNavGraphDirections.
 */
package com.jalrodex.android.ui.tasks.createtask.newtask

import android.os.Bundle

import androidx.navigation.NavDirections

import com.jalrodex.android.CreateTaskNavGraphDirections
import com.jalrodex.android.R

/**
 * The private constructor leaves the companion functions as the only way to get an action.
 */
class NewTaskFragmentDirections private constructor() {
    /**
     * Because this data class holds an Array, its generated equals compares selectedIds by
     * reference, not by content.
     */
    private data class ActionNewTaskToCreateTask(val collectionId: String, val parentCollectionId: String, val taskType: Int, val selectedIds: Array<String>, val selectedObjectText: String) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_new_task_to_create_task

        override fun getArguments(): Bundle {
                // Each call builds a fresh Bundle.
                val bundle = Bundle()
                // These keys are the argument names the destination reads back, so renaming one
                // here stops that argument from arriving.
                bundle.putString("collectionId", collectionId)
                bundle.putString("parentCollectionId", parentCollectionId)
                bundle.putInt("taskType", taskType)
                bundle.putStringArray("selectedIds", selectedIds)
                bundle.putString("selectedObjectText", selectedObjectText)
                return bundle
            }
    }

    companion object {
        fun actionNewTaskToCreateTask(collectionId: String, parentCollectionId: String, taskType: Int, selectedIds: Array<String>, selectedObjectText: String): NavDirections {
            return ActionNewTaskToCreateTask(collectionId, parentCollectionId, taskType,
                    selectedIds, selectedObjectText)
        }

        /**
         * This takes the same five arguments but goes through CreateTaskNavGraphDirections instead
         * of this class's own action id.
         */
        fun actionDestCreateTask(collectionId: String, parentCollectionId: String, taskType: Int, selectedIds: Array<String>, selectedObjectText: String): NavDirections {
            return CreateTaskNavGraphDirections.actionDestCreateTask(collectionId, parentCollectionId, taskType, selectedIds, selectedObjectText)
        }
    }
}
