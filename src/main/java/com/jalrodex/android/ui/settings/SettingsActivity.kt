/*
 * Hosts the settings screens in a navigation host and returns a result flag to the fragment that
 * launched it. A caller starts it through launchActivityForResult, passing a key string that
 * travels in the launch intent. When the edit-nav screen reports a change through
 * onNavSettingsChanged, the activity sends RESULT_OK with a true boolean under that same key, then
 * closes. Back presses go first to the current nav fragment's handle. Entry and exit each use a
 * paired slide and fade transition.
 */
package com.jalrodex.android.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseActivity
import com.jalrodex.android.ui.editnav.EditNavFragment

private const val EXTRA_REFRESH_FLAG_KEY = "Jalrodex:REFRESH_FLAG_KEY"

class SettingsActivity : BaseActivity(), EditNavFragment.Callback {

    /**
     * This is lazy because the nav host view exists only after setContentView, so the first access
     * must come after that call in onCreate.
     */
    private val navController: NavController by lazy {
        findNavController(R.id.settings_nav_host)
    }

    companion object {
        fun launchActivityForResult(parent: Fragment, requestCode: Int, refreshFlagKey: String) {
            val intent = Intent(parent.requireContext(), SettingsActivity::class.java).apply {
                putExtra(EXTRA_REFRESH_FLAG_KEY, refreshFlagKey)
            }
            parent.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        overridePendingTransition(R.anim.view_slide_left_in, R.anim.activity_fade_out_delayed)

        // The graph is set here with an empty argument bundle, which shows the graph's start
        // screen.
        navController.setGraph(R.navigation.settings_nav_graph, bundleOf())
    }

    override fun onBackPressed() {
        val navFragHandle = getNavFragmentHandle()
        // The activity's own back handling runs only when no handle exists or the handle returns
        // false.
        if (navFragHandle == null || !navFragHandle.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }

    override fun onNavSettingsChanged() {
        // The result extra uses the key the caller supplied, so the caller reads its own flag
        // back.
        val refreshFlagKey = intent.getStringExtra(EXTRA_REFRESH_FLAG_KEY)

        Intent().apply {
            putExtra(refreshFlagKey, true)
        }.also { intent ->
            setResult(RESULT_OK, intent)
        }
        finish()
    }
}
