/*
 * Describes a task's template as a named list of items, or Empty, the default in
 * CreateTaskUIModel.
 */
package com.jalrodex.android.ui.tasks.createtask.create.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class TaskTemplateUIModel {
  data class Template(
    val templateName: TextUIModel,
    val templateItems: List<TemplateUIModel>) : TaskTemplateUIModel()

  object Empty : TaskTemplateUIModel()
}
