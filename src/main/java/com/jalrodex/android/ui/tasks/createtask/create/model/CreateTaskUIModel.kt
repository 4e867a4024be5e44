/*
 * Holds the create-task screen state: color and title are fixed once built, while the text fields
 * and template can be reassigned.
 */
package com.jalrodex.android.ui.tasks.createtask.create.model

import com.jalrodex.android.ui.base.model.TextUIModel

class CreateTaskUIModel(
  val color: Int,
  val title: TextUIModel,
  var subjectText: TextUIModel = TextUIModel.Empty,
  var dueDateText: TextUIModel = TextUIModel.Empty,
  var assignedText: TextUIModel,
  var detailsText: TextUIModel = TextUIModel.Empty,
  var template: TaskTemplateUIModel = TaskTemplateUIModel.Empty
) {
}
