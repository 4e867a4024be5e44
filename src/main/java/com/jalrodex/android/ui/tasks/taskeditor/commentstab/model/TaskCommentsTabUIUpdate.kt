/*
 * One-off commands from the comments tab to its view: open the text editor, show a snackbar, or
 * toggle search. ShowTextEditor always needs both parent ids, while the comment id and data
 * default to null and editing defaults to allowed.
 */
package com.jalrodex.android.ui.tasks.taskeditor.commentstab.model

import com.jalrodex.android.ui.base.model.SnackbarUIModel

sealed class TaskCommentsTabUIUpdate {
    class ShowTextEditor(
        val commentId: String? = null,
        val commentData: String? = null,
        val parentCollectionId: String,
        val parentObjectId: String,
        val canEdit: Boolean = true
    ) : TaskCommentsTabUIUpdate()

    class ShowSnackbar(val uiModel: SnackbarUIModel) : TaskCommentsTabUIUpdate()

    /**
     * Indicates whether search should be enabled or not.
     */
    class ToggleSearch(val isEnabled: Boolean) : TaskCommentsTabUIUpdate()
}
