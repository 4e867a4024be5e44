/*
 * Lists task template items for the task editor's details tab, diffing them with TemplateDiffUtils
 * and passing the view model to the DataBindingAdapterDiff base.
 */
package com.jalrodex.android.ui.tasks.taskeditor.detailstab

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel
import com.jalrodex.android.utils.DataBindingAdapterDiff

internal class TemplateAdapter(viewModel: CollectionViewModel) : DataBindingAdapterDiff<TemplateUIModel, CollectionViewModel>(
		TemplateDiffUtils(), viewModel) {

	/**
	 * The view type is the layout resource id itself; the when has no else, so every new
	 * TemplateUIModel subtype needs a branch here.
	 */
	override fun getItemViewType(position: Int): Int {
		return when (getItem(position)) {
			is TemplateUIModel.Notification -> R.layout.list_item_task_notification
			is TemplateUIModel.Header -> R.layout.list_item_task_header
			is TemplateUIModel.Field -> R.layout.list_item_task_field
		}
	}
}
