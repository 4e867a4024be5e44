/*
 * Hosts the sort field selector screen. Callers start it with the Intent from getIntent, which
 * carries a Mode. onCreate reads that Mode back and hands it to the navigation graph's start
 * destination as fragment arguments. Entry and exit use custom slide and fade transitions.
 */
package com.jalrodex.android.ui.home.sortfieldselector

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity

class SortFieldSelectorActivity : BaseViewModelActivity<SortFieldSelectorViewModel>(
    SortFieldSelectorViewModel::class
) {

    companion object {
        private const val EXTRA_MODE = "Jalrodex:MODE"

        fun getIntent(context: Context, mode: Mode): Intent {
            val intent = Intent(context, SortFieldSelectorActivity::class.java)
            intent.putExtra(EXTRA_MODE, mode)
            return intent
        }
    }

    /**
     * This is lazy because the nav host only exists after setContentView, so it must not be read
     * before that call.
     */
    private val navController by lazy { findNavController(R.id.sort_field_selector_nav_host) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            R.anim.view_slide_left_in,
            R.anim.activity_fade_out_delayed
        )

        setContentView(R.layout.activity_sort_field_selector)

        val extras = intent.extras
        // If the extra is absent, mode is null and the next statement throws, so the screen fails
        // immediately instead of opening without a list to sort.
        val mode: Mode? = if (extras != null && intent.hasExtra(EXTRA_MODE)) {
            extras.getParcelable(EXTRA_MODE)
        } else null

        val fragmentArgs = SortFieldSelectorFragment.createArguments(
            mode ?: throw NullPointerException("$EXTRA_MODE missing from Intent")
        )

        // Passing the arguments to setGraph delivers them to the graph's start destination.
        navController.setGraph(R.navigation.sort_field_selector_nav_graph, fragmentArgs)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this animation pair replaces the default closing
        // transition.
        overridePendingTransition(
            R.anim.activity_fade_in_instant,
            R.anim.view_slide_right_out
        )
    }
}
