/*
 * Hosts the task list navigation graph in one activity that slides in on open and slides out on
 * finish. The nav controller is looked up lazily in the layout's nav host, so it must not be used
 * before setContentView runs in onCreate. Back presses go first to the handler from
 * getNavFragmentHandle. The default back behaviour runs only when that handler is missing or
 * returns false.
 */
package com.jalrodex.android.ui.home.taskcollection

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity

class TasksActivity : BaseViewModelActivity<TasksViewModel>(TasksViewModel::class) {

    private val navController: NavController by lazy { findNavController(R.id.task_list_nav_host) }

    companion object {
        fun launchActivity(parent: Fragment) {
            parent.startActivity(Intent(parent.requireContext(), TasksActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_list)

        overridePendingTransition(
                R.anim.view_slide_left_in,
                R.anim.activity_fade_out_delayed
        )
        // The graph starts with an empty bundle, so the start destination gets its default
        // arguments.
        navController.setGraph(R.navigation.task_list_nav_graph, bundleOf())
    }

    override fun onBackPressed() {
        val backPressedHandled = getNavFragmentHandle()?.onBackPressed()
        if (backPressedHandled == null || !backPressedHandled) {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }
}
