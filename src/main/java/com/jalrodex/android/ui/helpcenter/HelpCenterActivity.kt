/*
 * Shows the help center navigation graph with a slide-in on open and the reverse slide on finish.
 * The layout must be set before the graph, and back presses reach a fragment handle before the
 * default handling.
 */
package com.jalrodex.android.ui.helpcenter

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseActivity

/**
 * Hosts the help center navigation graph.
 */
class HelpCenterActivity : BaseActivity() {

    /**
     * Resolved on first use, which is in onCreate after setContentView; before that the nav host
     * view does not exist.
     */
    private val navController by lazy {
        findNavController(R.id.help_center_nav_host)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center)
        overridePendingTransition(R.anim.view_slide_left_in, R.anim.activity_fade_out_delayed)

        navController.setGraph(R.navigation.help_center_nav_graph, bundleOf())
    }

    override fun onBackPressed() {
        val navFragmentHandle = getNavFragmentHandle()
        // A true return means the handle consumed the press; a null handle or a false return falls
        // back to the default back behavior.
        if (navFragmentHandle != null && navFragmentHandle.onBackPressed()) {
            // Handled by the nav fragment handle
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out);
    }

    companion object {
        fun launchActivity(parent: Fragment) {
            val intent = Intent(parent.requireContext(), HelpCenterActivity::class.java)
            parent.startActivity(intent)
        }
    }
}
