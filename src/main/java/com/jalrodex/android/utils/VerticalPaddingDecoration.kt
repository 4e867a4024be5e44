package com.jalrodex.android.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds topPaddingPx above the first item and bottomPaddingPx below the last one; itemCount is read
 * each time an item is laid out. A null padding adds nothing.
 */
class VerticalPaddingDecoration(
    private val itemCount: () -> Int,
    private val topPaddingPx: Int?,
    private val bottomPaddingPx: Int?
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) topPaddingPx?.let { outRect.top = it }
        if (position == itemCount() - 1) bottomPaddingPx?.let { outRect.bottom = it }
    }
}
