/*
 * One theme row pairing a mode value with its label and a selection flag that defaults to
 * unselected.
 */
package com.jalrodex.android.ui.theme.model

import com.jalrodex.android.ui.base.model.TextUIModel

class ThemeUIItem(
    val mode: Int,
    val text: TextUIModel,
    val isSelected: Boolean = false
)
