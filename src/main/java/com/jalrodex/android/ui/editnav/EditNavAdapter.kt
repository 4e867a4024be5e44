/*
 * Shows navigation entries for reordering in a RecyclerView. Touching a row's drag handle asks the
 * listener to start a drag. Each move the drag reports swaps two entries in the backing list and
 * tells the view. getOrderedItems then reads back the resulting order.
 */
package com.jalrodex.android.ui.editnav

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.adapter.BaseAdapter
import com.jalrodex.android.ui.editnav.model.EditNavUIItem
import com.jalrodex.android.utils.DragAndDropAdapter
import com.jalrodex.android.utils.OnDragStartListener
import java.util.Collections

class EditNavAdapter(
    private val dragStartListener: OnDragStartListener
) : BaseAdapter<EditNavUIItem, EditNavViewHolder>(), DragAndDropAdapter {

    override fun getLayoutId(position: Int, item: EditNavUIItem) = R.layout.list_item_edit_nav

    override fun getViewHolder(itemView: View, layoutResId: Int) =
        EditNavViewHolder(itemView)

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: EditNavViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<ImageView>(R.id.edit_nav_item_drag_handle)
            .setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onDragStarted(holder)
                }
                // Returning false leaves the touch event unconsumed, so the handle's other touch
                // handling still runs.
                false
            }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Only the two given positions trade places; the list size never changes.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Returns the same list onItemMove swaps in, so it reflects every drag made so far.
     */
    fun getOrderedItems(): List<EditNavUIItem> = items
}
