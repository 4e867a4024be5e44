package com.jalrodex.android.ui.assign.model

import com.jalrodex.android.ui.base.model.TextUIModel

/**
 * One row of the assign list; the subtype tells a user from a role when the row is clicked.
 */
sealed class AssigneeUIModel(
    val id: String,
    val name: TextUIModel
) {
    class UserUIModel(id: String, name: TextUIModel) : AssigneeUIModel(id, name)

    class RoleUIModel(id: String, name: TextUIModel) : AssigneeUIModel(id, name)
}
