/*
 * Converts raw comment API objects into Comment models, dropping entries without an id and
 * ordering the result by date descending.
 */
package com.jalrodex.android.data.repository.comments

import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.base.BaseMapper
import com.jalrodex.android.data.repository.comments.model.Comment

class CommentsMapper(private val datastore: Datastore) : BaseMapper() {

    fun map(comments: List<ObjectApiModel>): List<Comment> {
        return comments.mapNotNull { comment ->
            val id = comment["id"] as String? ?: return@mapNotNull null
            Comment(
                id = id,
                owner = comment["owner//fn"] as String? ?: "",
                date = comment["date"] as String? ?: "",
                note = comment["note"] as String? ?: "",
                isSent = comment["owner"] as String? == datastore.userId,
                profileImage = comment["profile_image"] as String?,
            )
        }.sortedByDescending { it.date }
    }
}
