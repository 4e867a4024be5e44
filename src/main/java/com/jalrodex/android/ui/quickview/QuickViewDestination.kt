/*
 * Limits Int parameters such as getIntent's navigateTo to the three destination constants, so lint
 * flags any other literal passed there.
 */
package com.jalrodex.android.ui.quickview

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    QuickViewDestination.DESTINATION_OVERVIEW,
    QuickViewDestination.DESTINATION_DETAILS,
    QuickViewDestination.DESTINATION_MORE
)
internal annotation class QuickViewDestination {
    companion object {
        const val DESTINATION_OVERVIEW = 1
        const val DESTINATION_DETAILS = 2
        const val DESTINATION_MORE = 3
    }
}
