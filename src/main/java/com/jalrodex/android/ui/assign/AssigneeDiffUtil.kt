package com.jalrodex.android.ui.assign

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.assign.model.AssigneeUIModel

/**
 * A user and a role may share an id, so the subtype is part of an item's identity.
 */
internal class AssigneeDiffUtil : DiffUtil.ItemCallback<AssigneeUIModel>() {
    override fun areItemsTheSame(oldItem: AssigneeUIModel, newItem: AssigneeUIModel) =
        oldItem::class == newItem::class && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: AssigneeUIModel, newItem: AssigneeUIModel) =
        oldItem.name == newItem.name
}
