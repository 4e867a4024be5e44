package com.jalrodex.android.ui.base

/**
 * A page of the home tab host that is told when its tab gains or loses the selection.
 */
interface Tab {
    fun onSelected()
    fun onUnselected()
}
