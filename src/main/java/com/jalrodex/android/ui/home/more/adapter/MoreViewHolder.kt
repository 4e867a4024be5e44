/*
 * Fills one More row with the item's resolved name and icon, and highlights the view model's
 * current search term inside the name.
 */
package com.jalrodex.android.ui.home.more.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.viewholder.BaseItemViewHolder
import com.jalrodex.android.ui.home.more.MoreViewModel
import com.jalrodex.android.ui.home.more.model.MoreUIItem
import com.jalrodex.android.utils.highlightText
import com.jalrodex.android.utils.toDrawable
import com.jalrodex.android.utils.toDrawableRes

class MoreViewHolder(
    itemView: View,
    val viewModel: MoreViewModel
) : BaseItemViewHolder<MoreUIItem>(itemView) {
    /**
     * The primary color with its alpha set to 50 out of 255 is computed once per holder and reused
     * as the highlight color on every bind.
     */
    private val highlightColor =
        ColorUtils.setAlphaComponent(ContextCompat.getColor(itemView.context, R.color.color_primary), 50)

    override fun onBind(item: MoreUIItem) {
        itemView.findViewById<TextView>(R.id.more_text).apply {
            text = item.name.resolve(itemView.context)
            // The search term is read from the view model on each bind, so rebinding a row picks
            // up a changed term.
            highlightText(viewModel.highlightSearchTerm, highlightColor)
        }
        // The icon name becomes a drawable resource id, then a drawable, and both lookups use the
        // row's context.
        itemView.findViewById<ImageView>(R.id.more_icon).setImageDrawable(
            item.iconName.toDrawableRes(itemView.context).toDrawable(itemView.context)
        )
    }
}
