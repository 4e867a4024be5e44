/*
 * Builds the home tabs from collection metadata: up to three collection tabs, a Today tab first
 * when the datastore flag and a permission allow it, and a More tab last, plus the index to
 * select.
 */
package com.jalrodex.android.ui.home.tabhost

import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collections.model.CollectionMeta
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.home.tabhost.model.HomeUIModel
import com.jalrodex.android.ui.home.tabhost.model.Tab

class HomeUIMapper(
  private val permissionRepository: PermissionRepository,
  private val datastore: Datastore
) {
  fun map(items: List<CollectionMeta>, preserveTabSelection: Boolean): HomeUIModel.Tabs {
    // Only the first three collections become tabs; an empty list gives none.
    val collectionMetaTabs: MutableList<Tab> = items.take(3).map { collectionMeta ->
      Tab.Collection(
        icon = collectionMeta.iconName,
        color = collectionMeta.colorName,
        collectionId = collectionMeta.collectionId
      )
    }.toMutableList()

    if (datastore.showTodayStats) {
      val canViewDashboard = permissionRepository.canViewDashboard()
      // Both branches add the same tab, so Today appears when either permission holds, and
      // inserting at 0 shifts the collection tabs right.
      if (canViewDashboard) {
        collectionMetaTabs.add(
          0,
          Tab.Other(
            tabType = 1,
            icon = "sun",
            color = "color_primary"
          )
        )
      } else if (!canViewDashboard && permissionRepository.canViewTasks()) {
        collectionMetaTabs.add(
          0,
          Tab.Other(
            tabType = 1,
            icon = "sun",
            color = "color_primary"
          )
        )
      }
    }

    collectionMetaTabs.add(Tab.Other(2, "menu", "color_primary"))

    // Because More is always added, lastIndex is at least 0. For example, three collections plus
    // Today give five tabs, so the index is 4, the More tab.
    val smoothNavigationTo = if (preserveTabSelection) collectionMetaTabs.lastIndex else 0

    return HomeUIModel.Tabs(collectionMetaTabs, smoothNavigationTo)
  }
}
