package com.jalrodex.android.ui.base.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of [com.jalrodex.android.ui.base.adapter.BaseAdapter]; binds one item to its view.
 */
abstract class BaseItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBind(item: T)
}
