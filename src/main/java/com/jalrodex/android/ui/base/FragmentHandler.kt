/*
 * Declares one back-press callback that returns a Boolean for implementers to define.
 */
package com.jalrodex.android.ui.base

interface FragmentHandler {
    fun onBackPressed(): Boolean
}
