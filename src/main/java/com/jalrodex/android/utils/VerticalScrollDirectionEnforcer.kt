/*
 * Stops a RecyclerView drag as soon as it begins if the finger has by then moved vertically beyond
 * the touch slop. The touch callback records the start point of the latest pointer and sets a flag
 * from the vertical distance. The scroll callback tracks the scroll state and acts on that flag,
 * so one instance has to be added both as item touch listener and as scroll listener.
 */
package com.jalrodex.android.utils

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

internal class VerticalScrollDirectionEnforcer(context: Context) :
    RecyclerView.OnScrollListener(),
    RecyclerView.OnItemTouchListener {
    private val touchSlop: Int

    private var scrollState: Int = 0

    private var scrollPointerId = -1
    private var blockHorizontalScroll = false

    private var dx = 0
    private var dy = 0
    private var initialTouchX = 0
    private var initialTouchY = 0

    init {

        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    // RecyclerView.OnItemTouchListener interface
    override fun onInterceptTouchEvent(
        rv: RecyclerView,
        e: MotionEvent
    ): Boolean {
        // Rounds half up for positive coordinates, so 10.5 becomes 11 and 10.4 becomes 10.
        val toIntExact = { pValue: Float -> (pValue + 0.5f).toInt() }

        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scrollPointerId = e.getPointerId(0)
                initialTouchX = toIntExact(e.x)
                initialTouchY = toIntExact(e.y)
                blockHorizontalScroll = false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                scrollPointerId = e.getPointerId(actionIndex)
                initialTouchX = toIntExact(e.getX(actionIndex))
                initialTouchY = toIntExact(e.getY(actionIndex))
                blockHorizontalScroll = false
            }

            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(scrollPointerId)
                if (index >= 0) {
                    val x = toIntExact(e.getX(index))
                    val y = toIntExact(e.getY(index))

                    // Once the list is dragging, dx and dy stay frozen at their last values.
                    if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        dx = x - initialTouchX
                        dy = y - initialTouchY
                    }
                }

                // With a slop of 16 px, a dy of -20 sets the flag. It stays set until the next
                // down event, and it is checked even when the tracked pointer is gone and dy is
                // stale.
                if (abs(dy) > touchSlop && !blockHorizontalScroll) {
                    blockHorizontalScroll = true
                }
            }
        }

        // Returning false never takes over the gesture, so the RecyclerView still handles every
        // event itself.
        return false // Always false, view gets also inspected by system.
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // Empty stub
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Empty stub
    }

    // RecyclerView.OnScrollListener interface
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState

        // Only the step from idle to dragging counts, so a drag that starts from settling is not
        // stopped.
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (blockHorizontalScroll) {
                // A vertical drag was detected, so the starting scroll is stopped
                recyclerView.stopScroll()
            }
        }
    }
}
