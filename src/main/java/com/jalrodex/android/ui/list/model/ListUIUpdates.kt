/*
 * One-shot list events: confirming the chosen ids, or enabling or disabling select-all.
 */
package com.jalrodex.android.ui.list.model

sealed class ListUIUpdates {
    class OnSelectionConfirmed(val ids: List<String>) : ListUIUpdates()
    class ToggleSelectAllUI(val isEnabled: Boolean) : ListUIUpdates()
}
