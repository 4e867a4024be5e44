/*
 * Defines the row kinds in a task template, each a data class compared by value: a hint-and-text
 * field, a header, or an action notification.
 */
package com.jalrodex.android.ui.tasks.createtask.create.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class TemplateUIModel {
  data class Field(
    val hint: TextUIModel,
    val text: TextUIModel) : TemplateUIModel()

  data class Header(
    val title: TextUIModel,
    val subText: TextUIModel = TextUIModel.Empty) : TemplateUIModel()

  data class Notification(
    val actionIcon: Int,
    val recipient: TextUIModel,
    val actionHint: TextUIModel,
    val actionText: TextUIModel) : TemplateUIModel()
}
