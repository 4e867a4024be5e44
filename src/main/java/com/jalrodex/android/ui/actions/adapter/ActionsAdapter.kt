/*
 * Renders a list of action rows, each with a tinted icon and a label, and reports the tapped row's
 * id through the constructor callback. The base adapter asks for a layout per item, which is
 * always the single action row layout here, and for a view holder, whose onBind fills that row.
 */
package com.jalrodex.android.ui.actions.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.jalrodex.android.R
import com.jalrodex.android.ui.actions.model.ActionId
import com.jalrodex.android.ui.actions.model.ActionUIModel
import com.jalrodex.android.ui.base.adapter.BaseAdapter
import com.jalrodex.android.ui.base.adapter.viewholder.BaseItemViewHolder
import com.jalrodex.android.utils.applyTint

class ActionsAdapter(
    @ColorInt private val color: Int,
    val onActionSelected: (id: ActionId) -> Unit
) : BaseAdapter<ActionUIModel, ActionsAdapter.ActionsViewHolder>() {

    override fun getViewHolder(itemView: View, layoutResId: Int): ActionsViewHolder {
        return ActionsViewHolder(itemView)
    }

    override fun getLayoutId(position: Int, item: ActionUIModel) = R.layout.list_item_action

    inner class ActionsViewHolder(itemView: View) : BaseItemViewHolder<ActionUIModel>(itemView) {
        override fun onBind(item: ActionUIModel) {
            itemView.findViewById<ImageView>(R.id.action_icon).apply {
                setImageResource(item.actionIcon)
                // Every icon gets the same adapter-wide color, so all rows of one adapter are
                // tinted alike.
                applyTint(color)
            }

            itemView.findViewById<TextView>(R.id.action_text).apply {
                text = itemView.context.getString(item.actionText)
            }

            // The listener is set again on each bind, so a recycled row reports the id of the item
            // it shows now, not an earlier one.
            itemView.setOnClickListener { onActionSelected.invoke(item.id) }
        }
    }
}
