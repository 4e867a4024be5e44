/*
 * Fills one settings row. The label is resolved from the item's TextUIModel against the row's
 * context, and the icon comes from its drawable resource.
 */
package com.jalrodex.android.ui.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.viewholder.BaseItemViewHolder
import com.jalrodex.android.ui.settings.model.SettingsUIItem

class SettingsViewHolder(itemView: View) : BaseItemViewHolder<SettingsUIItem>(itemView) {
    override fun onBind(item: SettingsUIItem) {
        // The views are looked up again on every bind because the holder keeps no references to
        // them.
        itemView.findViewById<TextView>(R.id.setting_text).text = item.name.resolve(itemView.context)
        itemView.findViewById<ImageView>(R.id.setting_icon).setImageResource(item.iconRes)
    }
}
