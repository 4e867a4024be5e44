/*
 * Snackbar message, optional action label and callback, plus a color resource.
 */
package com.jalrodex.android.ui.base.model

import androidx.annotation.ColorRes

data class SnackbarUIModel(
    val message: TextUIModel,
    val actionLabel: TextUIModel? = null,
    val action: (() -> Unit)? = null,
    @ColorRes val colorRes: Int,
)
