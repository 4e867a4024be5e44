package com.jalrodex.android.ui.base.model

import androidx.annotation.ColorInt

/**
 * action holds a lambda, so equality compares lambda references.
 */
data class SnackbarUIModel(
    val message: TextUIModel,
    val actionText: TextUIModel? = null,
    val action: (() -> Unit)? = null,
    @ColorInt val color: Int,
)
