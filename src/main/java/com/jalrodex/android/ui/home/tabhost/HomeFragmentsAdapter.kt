/*
 * Feeds ViewPager2 one page per Tab in the list given at construction, building the fragment that
 * matches each tab's kind.
 */
package com.jalrodex.android.ui.home.tabhost

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalrodex.android.ui.home.more.MoreFragment
import com.jalrodex.android.ui.home.objectlist.ObjectListFragment
import com.jalrodex.android.ui.home.tabhost.model.Tab
import com.jalrodex.android.ui.home.taskcollection.TasksFragment
import com.jalrodex.android.ui.home.today.TodayHostFragment
import java.security.InvalidParameterException

internal class HomeFragmentsAdapter(
  fragment: Fragment,
  val tabs: List<Tab>
) : FragmentStateAdapter(fragment) {

  override fun getItemCount(): Int = tabs.size

  override fun createFragment(position: Int): Fragment {
    // Positions run from 0 to tabs.size - 1, as reported by getItemCount, so the lookup stays
    // inside the list.
    return when (val tab = tabs[position]) {
      is Tab.Collection -> {
        when (tab.collectionId) {
          // Collection "1" is shown with the task list screen
          "1" -> TasksFragment.createFragment()
          else -> ObjectListFragment.createFragment(tab.collectionId)
        }
      }
      is Tab.Other -> {
        // Only types 1 and 2 are handled. HomeUIMapper emits exactly these, and any other value
        // fails when the page is created.
        when (tab.tabType) {
          // Today tab
          1 -> TodayHostFragment.createFragment()
          // More tab
          2 -> MoreFragment.createFragment()
          else -> throw InvalidParameterException("Unknown tab type: ${tab.tabType}")
        }
      }
    }
  }
}
