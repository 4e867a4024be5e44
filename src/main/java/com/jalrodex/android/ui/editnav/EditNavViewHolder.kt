/*
 * Fills a row with the item's resolved name, an icon looked up from its icon name, and a show/hide
 * image chosen by its visible flag. Clicking that image flips the flag and redraws the image, so
 * the choice is kept on the bound item itself.
 */
package com.jalrodex.android.ui.editnav

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.viewholder.BaseItemViewHolder
import com.jalrodex.android.ui.editnav.model.EditNavUIItem
import com.jalrodex.android.utils.toDrawable
import com.jalrodex.android.utils.toDrawableRes

class EditNavViewHolder(itemView: View) : BaseItemViewHolder<EditNavUIItem>(itemView) {

	override fun onBind(item: EditNavUIItem) {
		val textView = itemView.findViewById<TextView>(R.id.edit_nav_item_text)
		textView.text = item.name.resolve(itemView.context)

		val imageView = itemView.findViewById<ImageView>(R.id.edit_nav_item_icon)
		imageView.setImageDrawable(item.iconName.toDrawableRes(itemView.context).toDrawable(itemView.context))

		// Shared by the first draw and the click listener, so the image always follows the flag.
		val setShowHideImage = { visible: Boolean ->
			itemView.findViewById<ImageView>(R.id.edit_nav_item_show_hide).setImageResource(
					if (visible) {
						R.drawable.ic_mobile_show
					} else {
						R.drawable.ic_mobile_hide
					}
			)
		}

		setShowHideImage(item.visible)

		itemView.findViewById<ImageView>(R.id.edit_nav_item_show_hide).setOnClickListener {
			// Written on the item object, not on the view, so rebinding the same item shows the
			// new value.
			item.visible = item.visible.not()
			setShowHideImage(item.visible)
		}
	}
}
