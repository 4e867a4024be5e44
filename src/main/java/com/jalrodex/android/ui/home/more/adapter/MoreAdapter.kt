/*
 * Binds a list of MoreUIItem rows to a single row layout, gives each holder the shared view model,
 * and passes row taps to the supplied callback.
 */
package com.jalrodex.android.ui.home.more.adapter

import android.view.View
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.BaseAdapter
import com.jalrodex.android.ui.home.more.MoreViewModel
import com.jalrodex.android.ui.home.more.model.MoreUIItem

class MoreAdapter(
    private val viewModel: MoreViewModel,
    private val onItemClick: (MoreUIItem) -> Unit
) : BaseAdapter<MoreUIItem, MoreViewHolder>() {

    override fun getViewHolder(itemView: View, layoutResId: Int): MoreViewHolder {
        return MoreViewHolder(itemView, viewModel)
    }

    override fun onBindViewHolder(holder: MoreViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            // The listener captures the position at bind time, so a tap reports the item that sat
            // at that index when the row was bound.
            onItemClick(items[position])
        }
    }

    override fun getLayoutId(position: Int, item: MoreUIItem): Int {
        return R.layout.list_item_more_item
    }
}
