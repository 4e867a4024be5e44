/*
 * Shows widget previews in a diffing data-binding list and supports reordering by drag. Touching
 * an item's drag handle tells the drag start listener to begin. Each move swaps entries in
 * orderedList, and every newly submitted list resets orderedList to a fresh copy of it, so
 * orderedList holds the order the user has made.
 */
package com.jalrodex.android.ui.quickview.widgets.previews

import android.view.MotionEvent
import android.widget.ImageView
import com.jalrodex.android.R
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewUIModel
import com.jalrodex.android.utils.DataBindingAdapterDiff
import com.jalrodex.android.utils.DataBindingViewHolder
import com.jalrodex.android.utils.DragAndDropAdapter
import com.jalrodex.android.utils.OnDragStartListener
import java.util.Collections

internal class WidgetsAdapter(
    viewModel: WidgetPreviewsViewModel,
    private val dragStartListener: OnDragStartListener
) : DataBindingAdapterDiff<WidgetPreviewUIModel, WidgetPreviewsViewModel>(
    WidgetsDiffCallback(), viewModel
), DragAndDropAdapter {

    // Current order of list items, kept in step with drag-and-drop moves
    lateinit var orderedList: MutableList<WidgetPreviewUIModel>

    override fun getItemViewType(position: Int): Int = R.layout.list_item_widget_preview

    override fun onBindViewHolder(
        holder: DataBindingViewHolder<WidgetPreviewUIModel, WidgetPreviewsViewModel>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<ImageView>(R.id.drag_handle)
            .setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onDragStarted(holder)
                }
                // Returning false leaves the touch unconsumed, so the view's own handling of the
                // event still runs.
                return@setOnTouchListener false
            }
    }

    fun toggleSettingsVisibility(settingsVisible: Boolean) {
        // Sets the flag in place on each item currently held, without submitting a new list.
        currentList.forEach { it.settingsVisible = settingsVisible }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // When a drag arrives as steps 0 to 1 then 1 to 2, A,B,C becomes B,A,C and then B,C,A.
        Collections.swap(orderedList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onCurrentListChanged(
        previousList: MutableList<WidgetPreviewUIModel>,
        currentList: MutableList<WidgetPreviewUIModel>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        // This is a copy, so swaps never touch the list the differ holds; orderedList is first set
        // here, so a call to onItemMove before any list is submitted throws.
        orderedList = currentList.toMutableList()
    }

    fun containsData(): Boolean {
        return currentList.isNotEmpty()
    }
}
