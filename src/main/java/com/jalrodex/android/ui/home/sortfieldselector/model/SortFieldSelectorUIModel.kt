/*
 * Screen state for the sort field selector, either Loading or Content; Content carries the
 * collection color, the selected field's alias, the sort direction tabs and the tab currently
 * selected.
 */
package com.jalrodex.android.ui.home.sortfieldselector.model

import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.widget.TabSelector

sealed class SortFieldSelectorUIModel {
  object Loading : SortFieldSelectorUIModel()

  class Content(
    val collectionColor: ColorUIModel,
    val selectedFieldAlias: TextUIModel,
    val sortDirectionTabs: List<TabSelector.Tab>,
    val selectedSortDirection: TabSelector.Tab
  ) : SortFieldSelectorUIModel()
}
