/*
 * Pager label text with enabled flags for previous/next buttons.
 */
package com.jalrodex.android.ui.base.model

data class PagingUIModel(
    val text: TextUIModel,
    val previousButtonEnabled: Boolean,
    val nextButtonEnabled: Boolean,
)
