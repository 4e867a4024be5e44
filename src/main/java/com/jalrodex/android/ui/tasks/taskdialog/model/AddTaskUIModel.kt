/*
 * Holds one packed ARGB color int for the add-task UI.
 */
package com.jalrodex.android.ui.tasks.taskdialog.model

import androidx.annotation.ColorInt

data class AddTaskUIModel(@ColorInt val color: Int)
