package com.jalrodex.android.utils

import android.content.Context
import android.text.TextPaint
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

object TextPainterHelper {

    /**
     * A single TextView is created on first use and kept, along with the application context of
     * the first call.
     */
    private lateinit var textView: TextView

    fun getTextPainter(context: Context, @ColorInt textColor: Int, @StyleRes textAppearance: Int): TextPaint {
        if (!::textView.isInitialized) textView = AppCompatTextView(context.applicationContext)
        TextViewCompat.setTextAppearance(textView, textAppearance)
        textView.paint.color = textColor
        // The same TextPaint object is returned on every call, so a later call changes the paint
        // that earlier callers hold.
        return textView.paint
    }
}
