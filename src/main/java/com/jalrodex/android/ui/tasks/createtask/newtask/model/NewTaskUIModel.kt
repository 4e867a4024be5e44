/*
 * Carries one color, a packed ARGB int as the ColorInt mark says, for the new-task screen.
 */
package com.jalrodex.android.ui.tasks.createtask.newtask.model

import androidx.annotation.ColorInt

class NewTaskUIModel(
    @ColorInt val color: Int,
)
