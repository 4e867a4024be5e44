/*
 * Builds the NavDirections for moving from the task editor to the task outcome screen. The action
 * carries both ids under the same key names that TaskEditorFragmentArgs uses.
 */
package com.jalrodex.android.ui.tasks.taskeditor

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalrodex.android.R

/**
 * Has a private constructor, so directions can only be built through the companion factory.
 */
class TaskEditorFragmentDirections private constructor() {
  companion object {
    fun actionTaskEditorToTaskOutcome(
      collectionId: String,
      taskId: String
    ): NavDirections = ActionTaskEditorToTaskOutcome(collectionId,
        taskId)
  }

  private data class ActionTaskEditorToTaskOutcome(
    val collectionId: String,
    val taskId: String
  ) : NavDirections {
    /**
     * NavController resolves this action id against the current destination in the graph.
     */
    override fun getActionId(): Int = R.id.action_task_editor_to_task_outcome

    override fun getArguments(): Bundle {
        val bundle = Bundle()
        bundle.putString("collectionId", this.collectionId)
        bundle.putString("taskId", this.taskId)
        return bundle
      }
  }
}
