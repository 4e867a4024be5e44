/*
 * One settings row: a type id, an icon resource and a display name.
 */
package com.jalrodex.android.ui.settings.model

import com.jalrodex.android.ui.base.model.TextUIModel

class SettingsUIItem(
    @SettingsItemType val itemType: Int,
    val iconRes: Int,
    val name: TextUIModel
)
