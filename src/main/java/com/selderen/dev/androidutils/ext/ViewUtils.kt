/*
 * View and dialog extensions: null-safe screen bounds and distance, enabled and visibility
 * toggles, and a margin on an AlertDialog's negative button.
 */
package com.selderen.dev.androidutils.ext

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.RectF
import android.view.View
import android.widget.LinearLayout

fun Dialog.setButtonPadding() {
    // Buttons exist only once the dialog is shown, so the margin is set in the show listener. The
    // 16 is in pixels, and a dialog that is not an AlertDialog fails the cast.
    setOnShowListener { dialog ->
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).apply {
            val l = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            l.setMargins(0, 0, 16, 0)
            layoutParams = l
        }
    }
}

fun View?.calculateSize(): RectF? {
    return if (this == null) { null }
    else {
        val xy = IntArray(2)
        // Screen coordinates plus measured size, so an unmeasured view gives a zero-size rect.
        getLocationOnScreen(xy)
        RectF(
                xy[0].toFloat(),
                xy[1].toFloat(),
                (xy[0] + measuredWidth).toFloat(),
                (xy[1] + measuredHeight).toFloat()
        )
    }
}

fun View?.distanceFrom(view: View?): Float? {
    return if (this == null || view == null) null
    else {
        val viewOne = calculateSize()
        val viewTwo = view.calculateSize()
        if (viewOne == null || viewTwo == null) null
        else {
            // The vertical gap from this view's bottom to the other view's top, made positive when
            // they overlap or are in reverse order.
            Math.abs(viewOne.bottom - viewTwo.top)
        }
    }
}

fun View?.toggleEnabled(isEnabled: Boolean) {
    if (this == null) return
    this.isEnabled = isEnabled
}

fun View?.isVisible() = this != null && this.visibility == View.VISIBLE

fun View.toggleVisibility(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.toggleInvisibility(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}
