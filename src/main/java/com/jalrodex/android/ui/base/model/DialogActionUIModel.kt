/*
 * Pairs a dialog action's text with an optional callback, null by default.
 */
package com.jalrodex.android.ui.base.model

data class DialogActionUIModel(val text: TextUIModel, val action: (() -> Unit)? = null)
