/*
 * Wraps a Material TabLayout, inflated into this FrameLayout, so that callers work with a list of
 * Tab models and never with TabLayout positions. setTabs adds one tab per model in list order, so
 * a TabLayout position is also an index into tabs. The one selection listener, added at
 * construction, uses that index to pass the selected model to the optional callback. setTabs must
 * run before any selection method or getSelectedTab, because tabs is lateinit.
 */
package com.jalrodex.android.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.TextUIModel

class TabSelector constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    private val tabLayout: TabLayout = inflate(context, R.layout.tab_selector, this)
        .findViewById(R.id.tab_selector_tab_layout)

    private lateinit var tabs: List<Tab>
    /**
     * The callback is assigned only by the two-argument setTabs, and only after the tabs are
     * added, so any selection made while tabs are being added does not reach it.
     */
    private var callback: TabSelectorCallback? = null

    init {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                callback?.onTabSelected(tabs[tabLayout.selectedTabPosition])
            }
        })
    }


    fun setTabSelectedTextColor(@ColorInt color: Int) {
        // Unselected tabs always use the fixed pale grey; only the selected tab's text takes the
        // given color.
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.color_pale_grey), color)
    }

    fun setTabs(tabs: List<Tab>) {
        this.tabs = tabs
        tabLayout.removeAllTabs()
        for (tab: Tab in tabs) {
            val tabItem: TabLayout.Tab = tabLayout.newTab()
            tabItem.text = tab.text.resolve(context)
            tabLayout.addTab(tabItem)
        }
    }

    fun setSelectedTab(tab: Tab) {
        // Lookup uses data-class equality on id and text; a Tab not in the list gives index -1,
        // for which getTabAt returns null.
        val tabAt: TabLayout.Tab? = tabLayout.getTabAt(tabs.indexOf(tab))
        tabLayout.selectTab(tabAt)
    }

    fun setSelectedTabIndex(index: Int) {
        tabLayout.selectTab(tabLayout.getTabAt(index))
    }

    fun setTabs(tabs: List<Tab>, callback: TabSelectorCallback) {
        setTabs(tabs)
        this.callback = callback
    }

    fun getSelectedTab(): Tab {
        // selectedTabPosition is -1 when no tab is selected.
        return tabs[tabLayout.selectedTabPosition]
    }

    interface TabSelectorCallback {
        fun onTabSelected(tab: Tab)
    }

    data class Tab(val id: Int, val text: TextUIModel)
}
