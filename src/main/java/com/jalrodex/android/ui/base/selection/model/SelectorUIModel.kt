/*
 * Toolbar state, either hidden or visible with a title, an all-selected flag and an optional
 * color.
 */
package com.jalrodex.android.ui.base.selection.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class SelectorUIModel {
    object Hidden : SelectorUIModel()

    class Visible(
        val title: TextUIModel,
        val allSelected: Boolean,
        val selectAllEnabledColor: Int?
    ) : SelectorUIModel()
}
