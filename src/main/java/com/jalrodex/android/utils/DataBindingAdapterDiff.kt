package com.jalrodex.android.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jalrodex.android.base.BaseViewModel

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
}
