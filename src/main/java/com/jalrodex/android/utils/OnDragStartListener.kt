package com.jalrodex.android.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * Listener for drag-and-drop interactions from within a RecyclerView
 */
interface OnDragStartListener {

    /**
     * This method is invoked when a user picks up an item in a RecyclerView
     *
     * @param viewHolder - The [RecyclerView.ViewHolder] for the clicked item
     */
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder)
}
