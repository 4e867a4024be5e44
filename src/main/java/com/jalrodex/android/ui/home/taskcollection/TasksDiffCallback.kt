package com.jalrodex.android.ui.home.taskcollection

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel

/**
 * Rows are identified by id; any other change in the model redraws the row. Selection changes
 * notify through data binding and need no diff.
 */
internal class TasksDiffCallback : DiffUtil.ItemCallback<TaskPreviewUIModel>() {
    override fun areItemsTheSame(oldItem: TaskPreviewUIModel, newItem: TaskPreviewUIModel) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: TaskPreviewUIModel, newItem: TaskPreviewUIModel) =
        oldItem == newItem
}
