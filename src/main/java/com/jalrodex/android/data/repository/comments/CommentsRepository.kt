/*
 * Reads and writes task comments through the generic objects API, always addressing collection
 * "89". Each method builds its request (a task_id criteria for reads, a string map for create and
 * update, an id list for delete), calls ObjectsApi, then hands the raw result to
 * CommentsMapper.mapApiResponse with a label. flatMap then shapes the success value: Comment
 * models, an Int count, or Unit for writes. No state is kept between calls beyond the injected
 * collaborators.
 */
package com.jalrodex.android.data.repository.comments

import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.remote.api.objects.ObjectsApi
import com.jalrodex.android.data.repository.base.BaseCollectionRepository
import com.jalrodex.android.data.repository.base.PagingRepositoryHelper
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.comments.model.Comment

// "89" is the object type id of comments on the objects API.
class CommentsRepository(
    override val pagingHelper: PagingRepositoryHelper,
    private val objectsApi: ObjectsApi,
    private val commentsMapper: CommentsMapper,
) : BaseCollectionRepository, CommentsRepositoryContract {

    override suspend fun getTaskComments(taskId: String): RepositoryResult<List<Comment>> {
        val condition = criteria("task_id").eq(taskId)
        // Joins to "note,date,owner,profile_image", the fields requested for each comment.
        val listFields = listOf("note", "date", "owner", "profile_image").joinToString(",")
        val externs = listOf("owner//fn").joinToString(",")
        val result = objectsApi.getObjects(
            collectionId = "89",
            externs = externs,
            condition = condition.build(),
            listFields = listFields,
        )
        // mapApiResponse runs first; only its success value reaches commentsMapper.map, which
        // builds the Comment list.
        return commentsMapper.mapApiResponse(result, "/Comments").flatMap { commentsMapper.map(it) }
    }

    override suspend fun addComment(
        userId: String,
        taskId: String,
        comment: String,
    ): RepositoryResult<Unit> {
        // All values are strings; objectID selects the comments collection and owner ties the
        // comment to the user.
        val request = mutableMapOf<String, String>().apply {
            put("objectID", "89")
            put("owner", userId)
            put("task_id", taskId)
            put("note", comment)
        }
        val result = objectsApi.createObject(request)
        // The empty lambda discards the response body, so callers get a RepositoryResult<Unit>.
        return commentsMapper.mapApiResponse(result, "[PUT] /objects").flatMap { }
    }

    override suspend fun editComment(
        commentId: String,
        comment: String,
    ): RepositoryResult<Unit> {
        val request = mutableMapOf<String, String>().apply {
            put("objectID", "89")
            // The id picks which existing comment gets the new note.
            put("id", commentId)
            put("note", comment)
        }
        val result = objectsApi.updateObject(request)
        return commentsMapper.mapApiResponse(result, "[POST] /objects").flatMap { }
    }

    override suspend fun deleteComment(commentId: String): RepositoryResult<Unit> {
        // The API accepts a list of ids; here it always holds one.
        val result = objectsApi.deleteObjects("89", listOf(commentId))
        return commentsMapper.mapApiResponse(result, "[DELETE] /objects").flatMap { }
    }

    override suspend fun getTaskCommentCount(taskId: String): RepositoryResult<Int> {
        val condition = criteria("task_id").eq(taskId)
        val result = objectsApi.getInfo(
            collectionId = "89",
            criteria = condition.build(),
        )
        // getInfo returns only metadata, so the count comes without fetching any comments.
        return commentsMapper.mapApiResponse(result, "/Comments/getInfo").flatMap { it.count.toInt() }
    }

}
