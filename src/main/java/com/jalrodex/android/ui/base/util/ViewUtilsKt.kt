/*
 * Two extension helpers. The first turns a sort label into highlighted text for its direction. The
 * second walks up the fragment tree to find a parent fragment, or the host activity, of a
 * requested type.
 */
package com.jalrodex.android.ui.base.util

import android.content.Context
import android.text.SpannableString
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.SortDirection
import com.jalrodex.android.utils.getHighlightedText

fun String.highlightDirectionText(context: Context): SpannableString {
    // Both the color and the direction depend only on whether the receiver contains the ascending
    // value, and any other text counts as descending. The highlighted text is built from the
    // direction's strValue, not from the receiver.
    val textToHighlight = if (this.contains(SortDirection.ASCENDING.strValue)) {
        ContextCompat.getColor(context, R.color.color_ascending)
    } else {
        ContextCompat.getColor(context, R.color.color_descending)
    }
    val sortDirection = if (this.contains(SortDirection.ASCENDING.strValue)) {
        SortDirection.ASCENDING
    } else {
        SortDirection.DESCENDING
    }
    return getHighlightedText(sortDirection.strValue, textToHighlight, true)
}

inline fun <reified T> Fragment.findParentImplementing(): T? {
    var current = parentFragment

    // Checks parent fragments from nearest outward and returns the first one of type T. When the
    // chain ends, it falls back to the hosting activity, or returns null if that isn't T.
    while (true) {
        if (current == null) {
            var hostingActivity = activity
            return if (hostingActivity is T) {
                return hostingActivity
            } else {
                null
            }
        } else if (current is T) {
            break
        }
        current = current.parentFragment
    }

    return current as T
}
