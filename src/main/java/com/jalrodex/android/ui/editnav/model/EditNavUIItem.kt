/*
 * A row in the nav editor list, with an icon, label, color, collection and visibility flag, where
 * only the visibility can be changed.
 */
package com.jalrodex.android.ui.editnav.model

import com.jalrodex.android.ui.base.model.TextUIModel

class EditNavUIItem(
    val iconName: String,
    val name: TextUIModel,
    val colorName: String,
    val collectionId: String,
    var visible: Boolean
)
