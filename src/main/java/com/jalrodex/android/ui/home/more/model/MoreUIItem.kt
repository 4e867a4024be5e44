/*
 * There are two kinds of More rows: a collection row, which adds a color name and a collection id,
 * and an action row, which adds an action type code.
 */
package com.jalrodex.android.ui.home.more.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class MoreUIItem(val iconName: String, val name: TextUIModel) {

    class MoreUIItemCollection(
        name: TextUIModel,
        iconName: String,
        val colorName: String,
        val collectionId: String
    ) : MoreUIItem(iconName, name)

    class MoreUIItemAction(
        @ActionType val type: Int,
        iconName: String, name: TextUIModel
    ) : MoreUIItem(iconName, name)

}
