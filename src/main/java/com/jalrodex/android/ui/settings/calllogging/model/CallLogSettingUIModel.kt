/*
 * Holds the tab list and the tab the selector marks as selected.
 */
package com.jalrodex.android.ui.settings.calllogging.model

import com.jalrodex.android.ui.base.widget.TabSelector

class CallLogSettingUIModel(
    val tabs: List<TabSelector.Tab>,
    val selectedTab: TabSelector.Tab
)
