package com.jalrodex.android.ui.quickview.fieldlist

import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.utils.DataBindingViewHolder

class FieldListItemChangedCallback(
    private val adapter: FieldListFragment.FieldListAdapter,
    private val holder: DataBindingViewHolder<FieldUIModel, FieldListViewModel>,
    private val position: Int
) : Function1<FieldUIModel?, Unit> {
    override fun invoke(p1: FieldUIModel?) {
        // Posted so notifying runs outside the current layout pass; skipped once the fragment has
        // no view.
        adapter.fragment.view?.post {
            adapter.notifyItemChanged(position)
        }
    }
}
