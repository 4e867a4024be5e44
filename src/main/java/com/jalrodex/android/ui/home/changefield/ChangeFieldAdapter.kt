/*
 * Binds FieldUIModel items into list rows that show each title with the search term highlighted
 * and pass row taps to the given listener. Only Open and InPlace items bind; others throw.
 */
package com.jalrodex.android.ui.home.changefield

import android.view.View
import android.widget.TextView

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.BaseAdapter
import com.jalrodex.android.ui.base.adapter.viewholder.BaseItemViewHolder
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.utils.getHighlightedText

internal class ChangeFieldAdapter(
    private val onFieldClickedListener: (FieldUIModel) -> Unit,
    private val viewModel: ChangeFieldViewModel,
) : BaseAdapter<FieldUIModel, ChangeFieldAdapter.FieldViewHolder>() {

    /**
     * Rows read this term only in onBind, so setting it rebinds every row to refresh the
     * highlight.
     */
    var searchHighlightTerm: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getViewHolder(itemView: View, layoutResId: Int): FieldViewHolder = FieldViewHolder(itemView)

    override fun getLayoutId(position: Int, item: FieldUIModel): Int = R.layout.list_item_change_field

    inner class FieldViewHolder(itemView: View) : BaseItemViewHolder<FieldUIModel>(itemView) {
        override fun onBind(item: FieldUIModel) {
            val title = when (item) {
                is FieldUIModel.Open -> item.title
                is FieldUIModel.InPlace -> item.title
                else -> throw IllegalStateException("${item::class} is not supported for the Change Field feature")
            }

            // The title resolves against the row's context on each bind, then gets highlighted in
            // the colour from the view model's collection config.
            itemView.findViewById<TextView>(R.id.fields_text).text =
                title.resolve(itemView.context).getHighlightedText(searchHighlightTerm, viewModel.requireCollectionConfig().highlightColor)

            // Replaced on each bind, so a recycled row reports the item it currently shows.
            itemView.setOnClickListener { onFieldClickedListener(item) }
        }
    }
}
