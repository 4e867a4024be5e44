package com.jalrodex.android.ui.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.ui.base.adapter.viewholder.BaseItemViewHolder

/**
 * A plain list adapter: the view type of a row is its layout id, so subclasses only choose a
 * layout per item and build the holder for it.
 */
abstract class BaseAdapter<T, VH : BaseItemViewHolder<T>> : RecyclerView.Adapter<VH>() {

    /**
     * Mutable, so subclasses may reorder rows in place (drag and drop).
     */
    protected val items: MutableList<T> = mutableListOf()

    @LayoutRes
    abstract fun getLayoutId(position: Int, item: T): Int

    abstract fun getViewHolder(itemView: View, layoutResId: Int): VH

    /**
     * Replaces every row with [data].
     */
    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = getLayoutId(position, items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return getViewHolder(itemView, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.onBind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
