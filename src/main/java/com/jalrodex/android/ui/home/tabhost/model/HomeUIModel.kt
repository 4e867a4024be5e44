/*
 * Screen states: Loading, or Tabs with a selected index that defaults to the first.
 */
package com.jalrodex.android.ui.home.tabhost.model

sealed class HomeUIModel {
    object Loading : HomeUIModel()
    class Tabs(val tabs: List<Tab>, val selectedIndex: Int = 0) : HomeUIModel()
}
