package com.jalrodex.android.ui.tasks.taskeditor.model

import androidx.annotation.ColorInt

/**
 * State of the task editor's tab host. isRefresh set means only the comment count changed, so only
 * the badge of the comments tab is redrawn.
 */
data class TaskEditorUIModel(
    @ColorInt val color: Int,
    val taskId: String,
    val commentsCount: Int,
    val isRefresh: Boolean
)
