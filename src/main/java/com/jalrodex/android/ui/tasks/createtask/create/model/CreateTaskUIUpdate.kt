/*
 * Lists the updates the create-task screen can receive as a sealed hierarchy, so a when over them
 * can be exhaustive; objects carry no data, while classes carry picker, progress or validation
 * inputs.
 */
package com.jalrodex.android.ui.tasks.createtask.create.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class CreateTaskUIUpdate {
  object ShowDatePicker : CreateTaskUIUpdate()

  class ShowAssignPicker(
    val parentCollectionId: String,
    val taskObjCollectionName: String) : CreateTaskUIUpdate()

  class ShowProgress(
    val isLoading: Boolean) : CreateTaskUIUpdate()

  object FinishActivity : CreateTaskUIUpdate()

  class ShowValidationError(
    val subjectError: TextUIModel,
    val dueDateError: TextUIModel) : CreateTaskUIUpdate()

  class ShowDropdownScreen(
    val collectionId: String,
    val parentCollectionId: String,
    val condition: String) : CreateTaskUIUpdate()
}
