/*
 * Shows assignee items through a diffing data-binding adapter that receives the view model; every
 * row uses the single list_item_assignee layout.
 */
package com.jalrodex.android.ui.assign

import com.jalrodex.android.R
import com.jalrodex.android.ui.assign.model.AssigneeUIModel
import com.jalrodex.android.utils.DataBindingAdapterDiff

internal class AssigneeAdapter(viewModel: AssignTaskViewModel) :
    DataBindingAdapterDiff<AssigneeUIModel, AssignTaskViewModel>(AssigneeDiffUtil(), viewModel) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.list_item_assignee
    }
}
