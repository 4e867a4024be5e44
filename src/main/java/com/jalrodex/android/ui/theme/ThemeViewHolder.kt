/*
 * Binds one theme row, showing its label and tinting it to mark whether it is the current choice.
 */
package com.jalrodex.android.ui.theme

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.viewholder.BaseItemViewHolder
import com.jalrodex.android.ui.theme.model.ThemeUIItem
import com.jalrodex.android.utils.applyTint

class ThemeViewHolder(itemView: View) : BaseItemViewHolder<ThemeUIItem>(itemView) {

    override fun onBind(item: ThemeUIItem) {
        itemView.findViewById<TextView>(R.id.theme_text).text = item.text.resolve(itemView.context)
        // Selected rows use color_primary and all other rows color_on_surface. Every bind sets the
        // tint, so recycled rows do not keep a stale highlight.
        itemView.findViewById<TextView>(R.id.theme_text)
            .applyTint(
                ContextCompat.getColor(
                    itemView.context,
                    if (item.isSelected) R.color.color_primary else R.color.color_on_surface
                )
            )
    }
}
