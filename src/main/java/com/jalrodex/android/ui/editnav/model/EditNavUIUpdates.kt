/*
 * Screen signals for the nav editor, either to toggle the loading indicator or to refresh.
 */
package com.jalrodex.android.ui.editnav.model

sealed class EditNavUIUpdates {
    class Loading(val enabled: Boolean) : EditNavUIUpdates()
    object Refresh : EditNavUIUpdates()
}
