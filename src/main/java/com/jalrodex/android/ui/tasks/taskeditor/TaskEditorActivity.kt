/*
 * Hosts the task editor's navigation graph and opens either the editor screen or the outcome
 * screen. launchActivity packs a collection id, a task id and an outcome flag into the Intent and
 * starts this activity for a result from a fragment. onCreate must call setContentView before the
 * lazy navController is first read, because the nav host only exists after inflation. It sets the
 * graph with editor arguments and, when the flag is true, then navigates to the outcome
 * destination. Back presses go to the current nav fragment first, and finish() plays a slide-right
 * exit animation.
 */
package com.jalrodex.android.ui.tasks.taskeditor

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity
import com.jalrodex.android.ui.tasks.taskeditor.outcome.TaskOutcomeFragmentArgs

private const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"

private const val EXTRA_TASK_ID = "Jalrodex:TASK_ID"

private const val EXTRA_IS_OUTCOME = "Jalrodex:TASK_OUTCOME"

class TaskEditorActivity : BaseViewModelActivity<TaskEditorViewModel>(TaskEditorViewModel::class) {

  companion object {
    /**
     * Holds the same key string as EXTRA_TASK_ID, so either name reads the same extra.
     */
    const val TASK_ID = "Jalrodex:TASK_ID"
    const val TASK_EDITOR_RESPONSE = "Jalrodex:TASK_EDITOR_RESPONSE"
    const val TASK_OUTCOME_RESPONSE = "Jalrodex:TASK_OUTCOME_RESPONSE"

    /**
     * Starts the activity for a result through the fragment, so the result comes back to that
     * fragment's onActivityResult under requestCode; the returned Intent is the one already sent.
     */
    fun launchActivity(
      parent: Fragment,
      parentCollectionId: String,
      taskId: String,
      requestCode: Int,
      isOutcome: Boolean
    ): Intent {
      val intent = Intent(parent.context, TaskEditorActivity::class.java).apply {
        putExtra("Jalrodex:COLLECTION_ID", parentCollectionId)
        putExtra(TASK_ID, taskId)
        putExtra("Jalrodex:TASK_OUTCOME", isOutcome)
      }
      parent.startActivityForResult(
        intent,
        requestCode
      )
      return intent
    }
  }

  /**
   * Resolved on first access, which is only valid after setContentView has inflated
   * task_editor_nav_host.
   */
  private val navController: NavController by lazy {
    findNavController(R.id.task_editor_nav_host)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_task_editor)

    setNavigationBarColor(R.color.color_bottom_navigation_background)

    // A missing collection id or task id ends onCreate with a NullPointerException instead of
    // opening an empty editor.
    val collectionId = intent?.extras?.getString("Jalrodex:COLLECTION_ID")
      ?: throw NullPointerException("Jalrodex:COLLECTION_ID missing from Intent")

    val taskId = intent?.extras?.getString(TASK_ID)
      ?: throw NullPointerException("$TASK_ID missing from Intent")

    val editorArgs = TaskEditorFragmentArgs(collectionId, taskId).toBundle()

    // The editor args become the start destination's arguments, so TaskEditorFragment's navArgs
    // can read them.
    navController.setGraph(R.navigation.task_editor_nav_graph, editorArgs)

    // getBoolean returns false for an absent key, so the hasExtra check makes a missing flag throw
    // instead of silently choosing editor mode.
    val isOutcome = intent?.extras
      ?.takeIf { intent.hasExtra("Jalrodex:TASK_OUTCOME") }
      ?.getBoolean("Jalrodex:TASK_OUTCOME")
      ?: throw NullPointerException("Jalrodex:TASK_OUTCOME missing from Intent")

    // In outcome mode the editor graph is popped and the outcome screen is shown instead
    if (isOutcome) {
      val outcomeCollectionId = intent?.extras?.getString("Jalrodex:COLLECTION_ID")
        ?: throw NullPointerException("Jalrodex:COLLECTION_ID missing from Intent")

      val outcomeTaskId = intent?.extras?.getString(TASK_ID)
        ?: throw NullPointerException("$TASK_ID missing from Intent")

      val outcomeArgs = TaskOutcomeFragmentArgs(outcomeCollectionId, outcomeTaskId).toBundle()

      // Popping up to the graph inclusively removes the editor destination, so pressing back on
      // the outcome screen leaves the activity rather than revealing the editor.
      val navOptions = NavOptions.Builder()
        .setPopUpTo(R.id.task_editor_nav_graph, true)
        .build()

      navController.navigate(R.id.dest_task_outcome, outcomeArgs, navOptions)
    }
  }

  override fun onBackPressed() {
    // The default back behaviour runs only if the nav fragment's handler returns false or no
    // handler exists (null).
    if (getNavFragmentHandle()?.onBackPressed() != true) {
      super.onBackPressed()
    }
  }

  override fun finish() {
    super.finish()
    // Called after super.finish() so the animation pair applies to this activity's exit
    // transition.
    overridePendingTransition(
      R.anim.activity_fade_in_instant,
      R.anim.view_slide_right_out
    )
  }

}
