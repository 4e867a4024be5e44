package com.jalrodex.android.ui.tasks.taskeditor.detailstab

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.tasks.createtask.create.model.TemplateUIModel

/**
 * Template rows carry no id; they are data classes, so equal rows are the same row.
 */
internal class TemplateDiffUtils : DiffUtil.ItemCallback<TemplateUIModel>() {
    override fun areItemsTheSame(oldItem: TemplateUIModel, newItem: TemplateUIModel) =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: TemplateUIModel, newItem: TemplateUIModel) =
        oldItem == newItem
}
