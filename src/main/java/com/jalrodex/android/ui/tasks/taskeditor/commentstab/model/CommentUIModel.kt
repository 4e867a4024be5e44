/*
 * Holds the display data for one task comment: id, note text, update time, author and profile
 * image, all as UI models. The two subclasses add nothing, so the sealed type only tells sent
 * comments from received ones.
 */
package com.jalrodex.android.ui.tasks.taskeditor.commentstab.model

import com.jalrodex.android.ui.base.model.ProfileImageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

sealed class CommentUIModel(
    val id: String,
    val note: TextUIModel,
    val updated: TextUIModel,
    val author: TextUIModel,
    val image: ProfileImageUIModel
) {
    class SentCommentUIModel(
        id: String,
        note: TextUIModel,
        updated: TextUIModel,
        author: TextUIModel,
        image: ProfileImageUIModel
    ) : CommentUIModel(id, note, updated, author, image)

    class ReceivedCommentUIModel(
        id: String,
        note: TextUIModel,
        updated: TextUIModel,
        author: TextUIModel,
        image: ProfileImageUIModel
    ) : CommentUIModel(id, note, updated, author, image)
}
