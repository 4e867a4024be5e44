package com.jalrodex.android.ui.assign.model

import androidx.annotation.ColorInt
import com.jalrodex.android.ui.base.model.TextUIModel

sealed class AssignTaskUIUpdates {
    /**
     * A loaded list of users or roles, with the title and colour of the list screen.
     */
    class Assignees(
        val title: TextUIModel,
        @ColorInt val color: Int,
        val assignees: List<AssigneeUIModel>
    ) : AssignTaskUIUpdates()

    /**
     * The picked assignee, to be returned to the caller under responseKey.
     */
    class SendAssignee(val responseKey: String, val assignee: Assignee) : AssignTaskUIUpdates()

    object ShowUserList : AssignTaskUIUpdates()

    object ShowRolesList : AssignTaskUIUpdates()
}
