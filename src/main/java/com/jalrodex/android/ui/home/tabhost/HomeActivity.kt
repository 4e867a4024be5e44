/*
 * Hosts the home navigation container and carries out requests from MoreFragment. A refresh
 * request goes to HomeViewModel. A tab-focus request goes to the HomeFragment found inside the nav
 * host. Back presses go first to the navigation fragment handle. launchActivity makes this
 * activity the root of a fresh task and finishes the caller.
 */
package com.jalrodex.android.ui.home.tabhost

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity
import com.jalrodex.android.ui.home.more.MoreFragment

class HomeActivity : BaseViewModelActivity<HomeViewModel>(HomeViewModel::class), MoreFragment.Callback {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_home)
    setNavigationBarColor(R.color.color_bottom_navigation_background)
  }

  override fun refreshContent() {
    viewModel.refreshContent()
  }

  /**
   * Returns false when no HomeFragment is among the nav host's child fragments, as well as when
   * that fragment has no matching tab.
   */
  override fun requestTabFocus(collectionId: String): Boolean {
    val navHostFragment = supportFragmentManager.findFragmentById(R.id.home_nav_container) as NavHostFragment
    val fragment = navHostFragment.childFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()

    return fragment?.focusCollectionTab(collectionId) ?: false
  }

  override fun onBackPressed() {
    // The `!= true` check falls back to default back handling when the handle is null or reports
    // the press as unconsumed.
    if (getNavFragmentHandle()?.onBackPressed() != true) {
      super.onBackPressed()
    }
  }

  companion object {

    fun launchActivity(parent: Activity) {
      val intent = Intent(parent, HomeActivity::class.java)
      // Together these flags clear the existing task, so HomeActivity becomes its only activity.
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
      parent.startActivity(intent)
      parent.finish()
    }
  }
}
