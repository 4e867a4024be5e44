/*
 * Shows the landing layout. launchActivity starts it as the root of a new task and finishes the
 * calling activity, so neither remains below it.
 */
package com.jalrodex.android.ui.landing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity

class LandingActivity : BaseViewModelActivity<LandingViewModel>(LandingViewModel::class) {

	companion object {
		fun launchActivity(parent: Activity) {
			parent.startActivity(getBaseIntent(parent))
			parent.finish()
		}

		private fun getBaseIntent(context: Context): Intent {
			return Intent(context, LandingActivity::class.java).apply {
				// NEW_TASK together with CLEAR_TASK removes every existing activity in the target
				// task before this one starts.
				flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Runs right after super.onCreate, so the slide-right animations apply to the transition
		// that opened this activity.
		overridePendingTransition(R.anim.view_slide_right_in, R.anim.view_slide_right_out)
		setContentView(R.layout.activity_landing)

		setNavigationBarColor(R.color.color_surface)
	}
}
