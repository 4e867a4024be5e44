/*
 * Declares the suspend operations to list, count, add, edit and delete a task's comments, each
 * wrapping its outcome in a RepositoryResult.
 */
package com.jalrodex.android.data.repository.comments

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.comments.model.Comment

interface CommentsRepositoryContract {
    suspend fun getTaskComments(taskId: String): RepositoryResult<List<Comment>>
    suspend fun addComment(userId: String, taskId: String, comment: String): RepositoryResult<Unit>
    /**
     * Editing needs only the comment id, not the task id.
     */
    suspend fun editComment(commentId: String, comment: String): RepositoryResult<Unit>
    suspend fun deleteComment(commentId: String): RepositoryResult<Unit>
    suspend fun getTaskCommentCount(taskId: String): RepositoryResult<Int>
}
