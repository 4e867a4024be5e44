package com.jalrodex.android.ui.quickview

/**
 * Lets a quick view tab signal its parent.
 */
internal interface QuickViewTabCallback {

    /**
     * Triggered when a quick view tab is pulling the parent to refresh its data.
     * @param newObjectId could be the same or a new one.
     */
    fun refresh(newObjectId: String)

    /**
     * Triggered when a quick view tab is updating in the edit state.
     */
    fun enabledEditMode(enabled: Boolean)
}
