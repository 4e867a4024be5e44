package com.jalrodex.android.utils

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.BR
import com.jalrodex.android.base.BaseViewModel

/**
 * Base dataBinding ViewHolder
 */
open class DataBindingViewHolder<T, VM : BaseViewModel>(
    val binding: ViewDataBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: T, viewModel: VM) {
        // Generated binding variable ids for the item and its view model
        binding.setVariable(BR.item, item)
        binding.setVariable(BR.viewModel, viewModel)
        // Applies the new values now rather than on the next frame, so a recycled row is never
        // shown or measured with the old item.
        binding.executePendingBindings()
    }
}
