/*
 * Turns users or roles into an Assignees update for the list screen. It pairs a fixed section
 * title with the caller's color and maps each item to its id and display name, keeping the input
 * order.
 */
package com.jalrodex.android.ui.assign

import androidx.annotation.ColorInt
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.roles.model.Role
import com.jalrodex.android.data.repository.users.model.User
import com.jalrodex.android.ui.assign.model.AssignTaskUIUpdates
import com.jalrodex.android.ui.assign.model.AssigneeUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.utils.toUIModel

class AssignTaskUIMapper {

    /**
     * An empty users list yields an update whose assignees list is empty, while the title and
     * color are still set.
     */
    fun mapUsers(
        @ColorInt color: Int,
        users: List<User>
    ): AssignTaskUIUpdates = AssignTaskUIUpdates.Assignees(
        title = TextUIModel.Resource(R.string.task_assign_content_users),
        color = color,
        assignees = users.map { AssigneeUIModel.UserUIModel(it.id, it.name.toUIModel()) }
    )

    fun mapRoles(
        @ColorInt color: Int,
        roles: List<Role>
    ): AssignTaskUIUpdates = AssignTaskUIUpdates.Assignees(
        title = TextUIModel.Resource(R.string.task_assign_content_roles),
        color = color,
        assignees = roles.map { AssigneeUIModel.RoleUIModel(it.id, it.name.toUIModel()) }
    )
}
