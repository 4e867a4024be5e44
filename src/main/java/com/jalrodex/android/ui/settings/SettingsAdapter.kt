/*
 * Binds the settings rows to a single list layout and sends row clicks back to the caller through
 * the onItemClick lambda given at construction.
 */
package com.jalrodex.android.ui.settings

import android.view.View
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.BaseAdapter
import com.jalrodex.android.ui.settings.model.SettingsUIItem

class SettingsAdapter(private val onItemClick: (SettingsUIItem) -> Unit) : BaseAdapter<SettingsUIItem, SettingsViewHolder>() {

    override fun getLayoutId(position: Int, item: SettingsUIItem): Int = R.layout.list_item_settings_item

    override fun getViewHolder(itemView: View, layoutResId: Int): SettingsViewHolder = SettingsViewHolder(itemView)

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        // The base class binds the row first, and then this adds the click listener, which looks
        // up the item at the bound position only when clicked.
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            onItemClick(items[position])
        }
    }
}
