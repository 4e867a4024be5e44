package com.jalrodex.android.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.ui.base.fields.model.FieldUIModel

/**
 * DiffUtil ListAdapter with base dataBinding ViewHolder [DataBindingViewHolder]
 */
abstract class DataBindingAdapterDiff<T, VM : BaseViewModel>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val viewModel: VM
) : ListAdapter<T, DataBindingViewHolder<T, VM>>(diffCallback) {

    /**
     * The viewType argument is the layout id from getItemViewType, so rows with different layouts
     * never share holders; attachToParent is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layoutId: Int): DataBindingViewHolder<T, VM> {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            layoutId,
            parent,
            false
        )
        return DataBindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DataBindingViewHolder<T, VM>, position: Int) {
        // Every row is bound with the same view model given to the adapter.
        holder.bind(getItem(position), viewModel)
    }

    /**
     * The view type is used as the layout id to inflate in [onCreateViewHolder].
     */
    abstract override fun getItemViewType(position: Int): Int

    // The loading fields each holder was last bound to, so that recycling detaches it from them
    // even when the holder no longer has a valid position.
    private val boundLoadingFields = mutableMapOf<DataBindingViewHolder<T, VM>, List<FieldUIModel.Loading>>()

    /**
     * Redraws the holder's row once one of its loading fields has finished loading. Removing
     * before adding means a rebind of the same holder does not stack a second observer on a field.
     * The change is posted on the view that [view] gives when it arrives, so it runs after the
     * current binding or layout pass (RecyclerView rejects notify calls made while it is computing
     * a layout); once that view is gone, the change is dropped. The position is read from the
     * holder when the notification runs.
     */
    protected fun observeLoadingFields(
        holder: DataBindingViewHolder<T, VM>,
        fields: List<FieldUIModel.Loading>,
        view: () -> View?
    ) {
        boundLoadingFields[holder] = fields
        fields.forEach { field ->
            field.fieldObservable.removeObserver(holder.binding)
            field.fieldObservable.addObserver(holder.binding) {
                view()?.post {
                    val currentPosition = holder.bindingAdapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(currentPosition)
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: DataBindingViewHolder<T, VM>) {
        super.onViewRecycled(holder)
        boundLoadingFields.remove(holder)?.forEach { field ->
            field.fieldObservable.removeObserver(holder.binding)
        }
    }
}
