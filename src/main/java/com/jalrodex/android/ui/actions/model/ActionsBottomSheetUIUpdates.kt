/*
 * Update for the actions bottom sheet whose only case carries a tint color.
 */
package com.jalrodex.android.ui.actions.model

import androidx.annotation.ColorInt

sealed class ActionsBottomSheetUIUpdates {
    class Init(@ColorInt val color: Int) : ActionsBottomSheetUIUpdates()
}
