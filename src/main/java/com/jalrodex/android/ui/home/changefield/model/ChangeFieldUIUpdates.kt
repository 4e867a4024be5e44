/*
 * Screen events: show or hide search or its empty view, or close the screen after success.
 */
package com.jalrodex.android.ui.home.changefield.model

sealed class ChangeFieldUIUpdates {
    class ToggleSearch(val show: Boolean) : ChangeFieldUIUpdates()
    class ToggleSearchEmptyView(val show: Boolean) : ChangeFieldUIUpdates()
    object CloseScreenWithSuccess : ChangeFieldUIUpdates()
}
