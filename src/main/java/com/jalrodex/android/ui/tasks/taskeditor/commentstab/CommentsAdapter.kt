/*
 * Adapter for the comments list that diffs CommentUIModel items with CommentsDiffCallback and
 * binds them against the shared task editor view model.
 */
package com.jalrodex.android.ui.tasks.taskeditor.commentstab

import com.jalrodex.android.R
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorViewModel
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentUIModel
import com.jalrodex.android.utils.DataBindingAdapterDiff

class CommentsAdapter(val viewModel: TaskEditorViewModel) : DataBindingAdapterDiff<CommentUIModel, TaskEditorViewModel>(CommentsDiffCallback(), viewModel) {

    /**
     * The when covers both CommentUIModel subtypes, and the layout resource id itself serves as
     * the view type.
     */
    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is CommentUIModel.ReceivedCommentUIModel -> R.layout.list_item_comment_received
            is CommentUIModel.SentCommentUIModel -> R.layout.list_item_comment_sent
        }
}
