/*
 * Shows the home tab pager and drives it from the shared HomeViewModel. It watches the UI model
 * and the network status and toggles the loading, content and no-network views. Each Tabs state
 * rebuilds the tab listener, the ViewPager2 adapter and the TabLayoutMediator from that state's
 * tab list. Selecting a tab tints the indicator and icon from that tab's entry, then calls
 * onSelected on the current page when the page implements the base Tab. Back presses go to the
 * current page first, then move the pager back to page 0.
 */
package com.jalrodex.android.ui.home.tabhost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.home.tabhost.model.HomeUIModel
import com.jalrodex.android.ui.home.tabhost.model.Tab
import com.jalrodex.android.utils.enforceSingleScrollDirection
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.setColor
import com.jalrodex.android.utils.toColorRes
import com.jalrodex.android.utils.toDrawable
import com.jalrodex.android.utils.toDrawableRes
import com.selderen.dev.androidutils.ext.toggleVisibility

class HomeFragment : BaseSharedViewModelFragment<HomeViewModel>(HomeViewModel::class), FragmentHandler {

  /**
   * Kept across renders so the mediator from an earlier Tabs state can be detached before a new
   * one is attached.
   */
  private var tabLayoutMediator: TabLayoutMediator? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_home, container, false)
  }

  override fun initSubscriptions() {
    super.initSubscriptions()
    observe(viewModel.uiModel, this::render)
    observe(viewModel.networkStatus, this::onNetworkChange)
  }

  override fun initViews() {
    requireView().findViewById<View>(R.id.home_no_network).findViewById<TextView>(R.id.retry_btn).setOnClickListener {
      viewModel.onRetryNetworkTapped()
    }
    val viewPager = requireView().findViewById<ViewPager2>(R.id.view_pager)
    viewPager.enforceSingleScrollDirection()
  }

  /**
   * Gives the visible page the first chance at the press. For example, on page 3 the first back
   * press jumps to page 0. A second press returns false, so the activity handles it.
   */
  override fun onBackPressed(): Boolean {
    if ((getCurrentPage() as? FragmentHandler)?.onBackPressed() == true) {
      return true
    }
    val viewPager = requireView().findViewById<ViewPager2>(R.id.view_pager)
    return if (viewPager.currentItem > 0) {
      viewPager.setCurrentItem(0, true)
      true
    } else {
      false
    }
  }

  fun focusCollectionTab(collectionId: String): Boolean {
    val adapter = requireView().findViewById<ViewPager2>(R.id.view_pager).adapter as HomeFragmentsAdapter

    // Only Collection tabs match. With duplicate ids the first one wins, and -1 leads to false.
    val index =
      adapter.tabs.indexOfFirst { tab ->
        tab is Tab.Collection && tab.collectionId == collectionId
      }

    return if (index >= 0) {
      requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index, true)

      true
    } else {
      false
    }
  }

  private fun initViewPagerTabs(tabs: List<Tab>, selectedIndex: Int) {
    // Clears listeners from earlier renders, which captured older tab lists, so they do not also
    // fire.
    requireView().findViewById<TabLayout>(R.id.tab_layout).clearOnTabSelectedListeners()

    requireView().findViewById<TabLayout>(R.id.tab_layout)
      .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
          // the last tab is the menu tab and has no entry-specific color or icon
          val (tabColorRes, iconDrawable) =
            if (tab.position < tabs.size - 1) {
              Pair(tabs[tab.position].color.toColorRes(requireContext()), tabs[tab.position].icon.toDrawableRes(requireContext(), true).toDrawable(requireContext()))
            } else {
              Pair(R.color.color_primary, ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu))
            }

          requireView().findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorColor(requireContext().getColor(tabColorRes))

          tab.icon = iconDrawable
          tab.setColor(tabColorRes)

          (getCurrentPage() as? com.jalrodex.android.ui.base.Tab)?.onSelected()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
          // Uses the same last-tab split, but with the unselected icon variant and the neutral tab
          // bar color.
          val iconDrawable =
            if (tab.position < tabs.size - 1) {
              tabs[tab.position].icon.toDrawableRes(requireContext()).toDrawable(requireContext())
            } else {
              ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu)
            }

          tab.icon = iconDrawable
          tab.setColor(R.color.color_tab_bar_icon)

          (getCurrentPage() as? com.jalrodex.android.ui.base.Tab)?.onUnselected()
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
      })

    with(requireView().findViewById<ViewPager2>(R.id.view_pager)) {
      // ViewPager2 keeps up to this many pages alive on each side of the current one.
      offscreenPageLimit = MAX_OFFSCREEN_PAGES
      adapter = HomeFragmentsAdapter(this@HomeFragment, tabs)
      // Jumps without animation so a re-render lands straight on the model's selected tab.
      setCurrentItem(selectedIndex, false)
    }

    with(requireView().findViewById<TabLayout>(R.id.tab_layout)) {
      tabGravity = TabLayout.GRAVITY_FILL
    }

    tabLayoutMediator?.detach()
    // The configuration callback gives each tab its unselected icon. The selection listener then
    // swaps in the selected look.
    tabLayoutMediator = TabLayoutMediator(
      requireView().findViewById<TabLayout>(R.id.tab_layout),
      requireView().findViewById<ViewPager2>(R.id.view_pager)
    ) { tab, position ->
      tab.icon = tabs[position].icon.toDrawableRes(requireContext()).toDrawable(requireContext())
    }
      .also { it.attach() }
  }

  private fun render(state: HomeUIModel) {
    when (state) {
      is HomeUIModel.Loading -> {
        requireView().findViewById<View>(R.id.home_loading).toggleVisibility(true)
        requireView().findViewById<Group>(R.id.home_content).toggleVisibility(false)
      }
      is HomeUIModel.Tabs -> {
        initViewPagerTabs(state.tabs, state.selectedIndex)
        requireView().findViewById<View>(R.id.home_loading).toggleVisibility(false)
        requireView().findViewById<Group>(R.id.home_content).toggleVisibility(true)
      }
    }
  }

  private fun onNetworkChange(connected: Boolean?) {
    // A null status counts as connected, so only an explicit false shows the no-network banner.
    requireView().findViewById<View>(R.id.home_no_network).toggleVisibility(connected?.not() ?: false)
  }

  private fun getCurrentPage(): Fragment? {
    // Maps the pager position to the child fragment at the same index. A position past the end of
    // the list yields null, which callers treat as having no page.
    return childFragmentManager.fragments.getOrNull(requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem)
  }

  private companion object {
    const val MAX_OFFSCREEN_PAGES = 4
  }
}
