/*
 * Lets a list adapter react when a dragged item changes position.
 */
package com.jalrodex.android.utils

interface DragAndDropAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
