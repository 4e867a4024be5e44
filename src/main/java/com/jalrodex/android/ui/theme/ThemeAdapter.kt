/*
 * A list adapter that shows ThemeUIItem rows with a single layout and passes clicked items to a
 * caller-supplied callback.
 */
package com.jalrodex.android.ui.theme

import android.view.View

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.BaseAdapter
import com.jalrodex.android.ui.theme.model.ThemeUIItem

class ThemeAdapter(private val onItemClick: (ThemeUIItem) -> Unit) :
    BaseAdapter<ThemeUIItem, ThemeViewHolder>() {

    override fun getLayoutId(position: Int, item: ThemeUIItem) = R.layout.list_item_theme_item

    override fun getViewHolder(itemView: View, layoutResId: Int) = ThemeViewHolder(itemView)

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener is set again on every bind. It reads items at click time, using the
        // position this holder was last bound at.
        holder.itemView.setOnClickListener { onItemClick(items[position]) }
    }
}
