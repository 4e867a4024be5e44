/*
 * The comments tab state is either a list of comments with toolbar subtext, or an empty state
 * noting whether a filter is active; both carry a color int.
 */
package com.jalrodex.android.ui.tasks.taskeditor.commentstab.model

import androidx.annotation.ColorInt
import com.jalrodex.android.ui.base.model.TextUIModel

sealed class CommentsUIModel(
    @get:ColorInt open val color: Int
) {
    data class Comments(
        @get:ColorInt override val color: Int,
        val comments: List<CommentUIModel>,
        val toolbarSubtext: TextUIModel
    ) : CommentsUIModel(color)

    class Empty(@ColorInt color: Int, val isFiltered: Boolean) : CommentsUIModel(color)
}
