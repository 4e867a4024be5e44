package com.jalrodex.android.ui.base.model

import androidx.annotation.ColorRes

/**
 * colorRes is a color resource id, resolved when the dialog is shown.
 */
data class MessageDialogUIModel(
    val title: TextUIModel,
    val message: TextUIModel,
    val positiveAction: DialogActionUIModel?,
    val negativeAction: DialogActionUIModel? = null,
    val onDismiss: (() -> Unit)? = null,
    @ColorRes val colorRes: Int,
)
