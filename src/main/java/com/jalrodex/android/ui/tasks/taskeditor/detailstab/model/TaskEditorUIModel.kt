/*
 * Holds the display state of the task editor: a text, enabled flag and strike-through flag per
 * field, plus the collection colour, menu and optional template.
 */
package com.jalrodex.android.ui.tasks.taskeditor.detailstab.model

import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.createtask.create.model.TaskTemplateUIModel

/**
 * selectedObjectText is the only var; as a constructor property it counts in equals and hashCode,
 * so changing it changes both.
 */
data class TaskEditorUIModel(
		val collectionColor: Int,
		val menu: TaskMenu,
		val selectedObjectHint: TextUIModel,
		var selectedObjectText: TextUIModel,
		val isSelectedObjectStrikeThrough: Boolean,
		val subject: TextUIModel,
		val isSubjectEnabled: Boolean,
		val isSubjectStrikeThrough: Boolean,
		val dueDate: TextUIModel,
		val isDueDateStrikeThrough: Boolean,
		val isDueDateEnabled: Boolean,
		val assignedTo: TextUIModel,
		val isAssignedToStrikeThrough: Boolean,
		val assignedToEndDrawable: Int?,
		val isAssignedToEnabled: Boolean,
		val details: TextUIModel,
		val isDetailsStrikeThrough: Boolean,
		val isDetailsEnabled: Boolean,
		val template: TaskTemplateUIModel?,
		val isEditing: Boolean
)
