package com.jalrodex.android.ui.base.model

import androidx.annotation.ColorInt

/**
 * color is a packed ARGB int, not a color resource id.
 */
data class MessageDialogUIModel(
    val title: TextUIModel,
    val message: TextUIModel,
    val positiveAction: DialogActionUIModel?,
    val negativeAction: DialogActionUIModel? = null,
    val onDismiss: (() -> Unit)? = null,
    @ColorInt val color: Int,
)
