/*
 * Builds the More screen's single flat list from collection metadata plus action entries. mapItems
 * turns each CollectionMeta into a collection item, then puts the mapped top actions in front and
 * the bottom actions behind, keeping each input list's order. mapAction gives each of the four
 * known action ids its type, icon name and string resource.
 */
package com.jalrodex.android.ui.home.more

import com.jalrodex.android.R
import com.jalrodex.android.data.repository.collections.model.CollectionMeta
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.more.model.ActionType
import com.jalrodex.android.ui.home.more.model.HELP_CENTER
import com.jalrodex.android.ui.home.more.model.LOGOUT
import com.jalrodex.android.ui.home.more.model.MoreUIItem
import com.jalrodex.android.ui.home.more.model.MoreUIItem.MoreUIItemAction
import com.jalrodex.android.ui.home.more.model.MoreUIItem.MoreUIItemCollection
import com.jalrodex.android.ui.home.more.model.MoreUIModel
import com.jalrodex.android.ui.home.more.model.SETTINGS
import com.jalrodex.android.ui.home.more.model.TODAY
import com.jalrodex.android.utils.toUIModel

/**
 * Icon names on action items are strings, just like the iconName that collection items copy from
 * CollectionMeta.
 */
private const val ICON_TODAY = "sun"

private const val ICON_SETTINGS = "settings"

private const val ICON_HELP = "icon_help"

private const val ICON_LOGOUT = "logout"

class MoreUIMapper {

    /**
     * Example: topActions [TODAY], two collections A and B, and bottomActions [SETTINGS, LOGOUT]
     * give TODAY, A, B, SETTINGS, LOGOUT. An empty list adds nothing, and duplicate ids in the
     * action lists are kept.
     */
    fun mapItems(
        @ActionType topActions: List<Int>,
        items: List<CollectionMeta>,
        @ActionType bottomActions: List<Int>
    ): MoreUIModel {

        // COLLECTIONS
        val collections = items.map {
            // Collection names come from data through toUIModel, while action names use string
            // resources; both end up as TextUIModel.
            MoreUIItemCollection(
                name = it.name.toUIModel(),
                colorName = it.colorName,
                iconName = it.iconName,
                collectionId = it.collectionId
            )
        }.toMutableList<MoreUIItem>()
        // Inserting at index 0 puts every top action before the collections, still in their given
        // order.
        collections.addAll(0, topActions.map { mapAction(it) })
        collections.addAll(bottomActions.map { mapAction(it) })

        // JOINED
        return MoreUIModel(
            items = collections
        )

    }

    /**
     * Any id other than the four constants throws, so one unknown entry makes the whole mapItems
     * call fail instead of being skipped.
     */
    private fun mapAction(@ActionType id: Int): MoreUIItem {
        return when (id) {
            // Today
            TODAY -> {
                MoreUIItemAction(
                    type = TODAY,
                    iconName = ICON_TODAY,
                    name = TextUIModel.Resource(R.string.home_content_today)
                )
            }
            // Settings
            SETTINGS -> {
                MoreUIItemAction(
                    type = SETTINGS,
                    iconName = ICON_SETTINGS,
                    name = TextUIModel.Resource(R.string.more_content_settings)
                )
            }
            // Help center
            HELP_CENTER -> {
                MoreUIItemAction(
                    type = HELP_CENTER,
                    iconName = ICON_HELP,
                    name = TextUIModel.Resource(R.string.more_content_help_center)
                )
            }
            // Logout
            LOGOUT -> {
                MoreUIItemAction(
                    type = LOGOUT,
                    iconName = ICON_LOGOUT,
                    name = TextUIModel.Resource(R.string.more_content_logout)
                )
            }
            else -> throw NullPointerException("Unknown ActionType ID - ($id)")
        }
    }

}
