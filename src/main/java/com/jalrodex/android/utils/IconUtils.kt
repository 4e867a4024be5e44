/*
 * Looks up drawable and color resource identifiers by name at runtime and falls back to a default
 * icon or the primary color when no match exists. toColor chains toColorRes into toColorInt to
 * turn a color name into a color value. toDrawable loads the drawable for an identifier and falls
 * back to the default icon when the identifier has no drawable.
 */
package com.jalrodex.android.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.jalrodex.android.R
import com.jalrodex.android.app.JalrodexApp

/** Get drawable resource identifier by name */
@DrawableRes
fun String.toDrawableRes(context: Context, isSelected: Boolean = false): Int {
    // Resource names cannot contain hyphens, so for example "arrow-left" with isSelected true
    // becomes "ic_arrow_left_filled".
    val resourceName = buildString {
        append("ic_")
        append(this@toDrawableRes.replace("-", "_"))
        if (isSelected) {
            append("_filled")
        }
    }

    val drawableResource = context.resources.getIdentifier(
            /* name */ resourceName,
            /* defType */ "drawable",
            /* defPackage */ context.packageName
    )

    // getIdentifier returns 0 when nothing matches, so an unknown name resolves to ic_default_icon
    // instead.
    return if (drawableResource == 0) {
        context.resources.getIdentifier(
                /* name */ "ic_default_icon",
                /* defType */ "drawable",
                /* defPackage */ context.packageName
        )
    } else {
        drawableResource
    }
}

/** Get color resource identifier by name */
@ColorRes
fun String.toColorRes(context: Context): Int {
    val colorResource = context.resources.getIdentifier(
            /* name */ this.replace("-", "_"),
            /* defType */ "color",
            /* defPackage */ context.packageName
    )

    // An unknown color name is logged rather than thrown, and the caller gets color_primary.
    return if (colorResource == 0) {
        JalrodexApp.logThrowable(UnknownResourceException("Unable to identify color = \"$this\""))
        R.color.color_primary
    } else {
        colorResource
    }
}

/** Get color integer for resource */
@ColorInt
fun @receiver:ColorRes Int.toColorInt(context: Context): Int {
    return ContextCompat.getColor(context, this)
}

/** Get color integer from color string */
@ColorInt
fun String.toColor(context: Context): Int {
    return this.toColorRes(context).toColorInt(context)
}

/** Get drawable from resource id */
fun Int.toDrawable(context: Context): Drawable? {
    return try {
        ContextCompat.getDrawable(context, this)
    } catch (ex: Resources.NotFoundException) {
        // Only NotFoundException is caught, so an identifier with no drawable falls back to the
        // default icon here.
        ContextCompat.getDrawable(context, R.drawable.ic_default_icon)
    }
}
