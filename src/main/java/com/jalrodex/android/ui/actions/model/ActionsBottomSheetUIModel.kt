/*
 * Bottom sheet state holding the tint color and the actions to list.
 */
package com.jalrodex.android.ui.actions.model

import androidx.annotation.ColorInt

sealed class ActionsBottomSheetUIModel {
    class Actions(@ColorInt val color: Int, val actions: List<ActionUIModel>) : ActionsBottomSheetUIModel()
}
