/*
 * Text input field that reports long presses to its own stored listener through a gesture
 * detector. The detector receives touch events only while the field is disabled. The listener is
 * kept here rather than handed to the base view.
 */
package com.jalrodex.android.ui.base

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.google.android.material.textfield.TextInputEditText

class LongClickEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
    private var longClickListener: View.OnLongClickListener? = null

    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            longClickListener?.onLongClick(this@LongClickEditText)
        }
    }).apply { setIsLongpressEnabled(true) }

    override fun setOnLongClickListener(listener: View.OnLongClickListener?) {
        longClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the field is enabled, the detector never sees events. When it is disabled and the
        // detector returns false, the base handler still runs.
        return (!isEnabled && gestureDetector.onTouchEvent(event)) || super.onTouchEvent(event)
    }
}
