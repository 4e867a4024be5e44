package com.jalrodex.android.ui.tasks.taskeditor.commentstab

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentUIModel

/**
 * Comments are identified by id; a changed note, date or author redraws the row.
 */
internal class CommentsDiffCallback : DiffUtil.ItemCallback<CommentUIModel>() {
    override fun areItemsTheSame(oldItem: CommentUIModel, newItem: CommentUIModel) =
        oldItem::class == newItem::class && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: CommentUIModel, newItem: CommentUIModel) =
        oldItem.note == newItem.note &&
                oldItem.updated == newItem.updated &&
                oldItem.author == newItem.author
}
