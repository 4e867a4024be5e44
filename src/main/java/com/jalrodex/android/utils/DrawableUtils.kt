/*
 * Tints a nullable drawable with a colour in SRC_ATOP mode, using BlendModeColorFilter on Android
 * Q and later and the deprecated PorterDuff setColorFilter before that; a null drawable is left
 * untouched.
 */
package com.jalrodex.android.utils

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt

fun Drawable?.applyColorFilter(@ColorInt colorInt: Int) {
    this?.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            colorFilter = BlendModeColorFilter(colorInt, BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
