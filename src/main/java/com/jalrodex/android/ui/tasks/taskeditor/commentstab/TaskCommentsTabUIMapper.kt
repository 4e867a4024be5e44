/*
 * Turns comments into the comments tab's UI state: either an empty state that carries the filter
 * flag, or a list state with comment models and a count string. Each raw Comment becomes a sent or
 * a received model holding its note, its date in the user's chosen date and time patterns from
 * Datastore, its author text and a profile image built from the optional image URL and the owner's
 * initials. mapUIModels wraps models that are already mapped in the same way.
 */
package com.jalrodex.android.ui.tasks.taskeditor.commentstab

import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.jalrodex.android.R
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.prefs.model.DateFormat
import com.jalrodex.android.data.prefs.model.TimeFormat
import com.jalrodex.android.data.repository.comments.model.Comment
import com.jalrodex.android.ui.base.model.ProfileImageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentUIModel
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentsUIModel
import com.jalrodex.android.utils.formatServerDateTime
import com.jalrodex.android.utils.initials
import com.jalrodex.android.utils.toUIModel

class TaskCommentsTabUIMapper(
    private val datastore: Datastore
) {
    /**
     * Example: three comments give a Comments state whose subtext is comments_title_count with 3;
     * an empty list gives Empty with the same color and isFiltered.
     */
    fun map(@ColorInt color: Int, comments: List<Comment>, isFiltered: Boolean): CommentsUIModel =
        if (comments.isEmpty()) {
            CommentsUIModel.Empty(color, isFiltered)
        } else {
            CommentsUIModel.Comments(
                color,
                comments.map(::mapComment),
                TextUIModel.Resource(R.string.comments_title_count, comments.size)
            )
        }

    /**
     * Same wrapping as map without per-comment mapping; the count is the size of the given list.
     */
    fun mapUIModels(@ColorInt color: Int, comments: List<CommentUIModel>, isFiltered: Boolean): CommentsUIModel =
        if (comments.isEmpty()) {
            CommentsUIModel.Empty(color, isFiltered)
        } else {
            CommentsUIModel.Comments(
                color,
                comments,
                TextUIModel.Resource(R.string.comments_title_count, comments.size)
            )
        }

    /**
     * Both subtypes get the same fields; only the subtype differs, and the adapter uses it to pick
     * the row layout.
     */
    private fun mapComment(comment: Comment): CommentUIModel =
        if (comment.isSent) {
            CommentUIModel.SentCommentUIModel(
                comment.id,
                comment.note.toUIModel(),
                mapValueToUIModel(R.string.comments_content_updated, mapStringToDateTime(comment.date)),
                mapValueToUIModel(R.string.comments_content_author, comment.owner),
                mapProfileImage(comment)
            )
        } else {
            CommentUIModel.ReceivedCommentUIModel(
                comment.id,
                comment.note.toUIModel(),
                mapValueToUIModel(R.string.comments_content_updated, mapStringToDateTime(comment.date)),
                mapValueToUIModel(R.string.comments_content_author, comment.owner),
                mapProfileImage(comment)
            )
        }

    /**
     * Only NumberFormatException is caught. It is logged and the date becomes an empty string,
     * which still gets wrapped in the updated-string resource.
     */
    private fun mapStringToDateTime(text: String) = try {
        formatServerDateTime(text, getUserDatePattern(), getUserTimePattern())
    } catch (throwable: NumberFormatException) {
        JalrodexApp.logThrowable(throwable)
        ""
    }

    /**
     * A null value gives TextUIModel.Empty instead of a formatted resource.
     */
    private fun mapValueToUIModel(@StringRes stringRes: Int, value: String?): TextUIModel =
        if (value != null) {
            TextUIModel.Resource(stringRes, value)
        } else {
            TextUIModel.Empty
        }

    /**
     * Day/month/year for Europe, year/month/day for China, and month/day/year for any other
     * setting.
     */
    private fun getUserDatePattern() = when (datastore.userDateFormat) {
        DateFormat.Europe -> "d/M/yyyy"
        DateFormat.China -> "yyyy/M/d"
        else -> "M/d/yyyy"
    }

    /**
     * A 12-hour clock with an AM/PM marker for _12_Hour, otherwise a 24-hour clock with two-digit
     * hours.
     */
    private fun getUserTimePattern() = when (datastore.userTimeFormat) {
        TimeFormat._12_Hour -> "h:mm a"
        else -> "HH:mm"
    }

    /**
     * A missing image URL gives an empty Uri list, while initials, text style and size are always
     * supplied.
     */
    private fun mapProfileImage(comment: Comment) =
        ProfileImageUIModel(
            listOfNotNull(comment.profileImage?.let { Uri.parse(it) }),
            comment.owner.initials(),
            R.style.TextAppearance_Jalrodex_Body1,
            R.dimen.thumbnail_size
        )
}
