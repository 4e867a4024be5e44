/*
 * Hooks a scroll listener to the field list that marks the app bar selected whenever the list can
 * still scroll up, that is, when its top is out of view; it is posted once the list exists.
 */
package com.jalrodex.android.ui.quickview.fieldlist

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.jalrodex.android.R

class ToolbarScrollRunnable(
    private val fragment: FieldListFragment
) : Runnable {
    override fun run() {
        val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.fields_rv)
        recyclerView.setOnScrollChangeListener { view, _, _, _, _ ->
            fragment.requireView().findViewById<AppBarLayout>(R.id.fields_appbar).isSelected =
                view.canScrollVertically(-1)
        }
    }
}
