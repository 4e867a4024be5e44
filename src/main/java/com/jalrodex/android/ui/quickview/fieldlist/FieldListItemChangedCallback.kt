package com.jalrodex.android.ui.quickview.fieldlist

import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.utils.DataBindingViewHolder

class FieldListItemChangedCallback(
    private val adapter: FieldListFragment.FieldListAdapter,
    private val holder: DataBindingViewHolder<FieldUIModel, FieldListViewModel>
) : Function1<FieldUIModel?, Unit> {
    override fun invoke(p1: FieldUIModel?) {
        // Posted so notifying runs outside the current layout pass; skipped once the fragment has
        // no view. The position is read from the holder when the notification runs.
        adapter.fragment.view?.post {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) adapter.notifyItemChanged(position)
        }
    }
}
