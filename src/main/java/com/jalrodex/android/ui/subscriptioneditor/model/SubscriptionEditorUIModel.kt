/*
 * Holds the editor's display state, which is a required colour and three texts that default to
 * empty.
 */
package com.jalrodex.android.ui.subscriptioneditor.model

import androidx.annotation.ColorInt

import com.jalrodex.android.ui.base.model.TextUIModel

data class SubscriptionEditorUIModel(
  @ColorInt val color: Int,
  val title: TextUIModel = TextUIModel.Empty,
  val action: TextUIModel = TextUIModel.Empty,
  val selectedText: TextUIModel = TextUIModel.Empty
)
