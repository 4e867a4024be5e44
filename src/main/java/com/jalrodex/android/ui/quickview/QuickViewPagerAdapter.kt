/*
 * Supplies the ViewPager2 pages of the quick view, choosing them by whether the mode carries an
 * object id. With an id there are three pages: two field lists that differ only in a boolean flag,
 * then a widgets tab. Without one there is a single creation page.
 */
package com.jalrodex.android.ui.quickview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalrodex.android.ui.quickview.fieldlist.FieldListFragment
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.ui.quickview.widgets.WidgetsTabFragment

internal class QuickViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val collectionId: String,
    private val parentCollectionId: String,
    private val mode: QuickViewMode
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * hasObjectId gives the id or null; an id gives 3 pages and null gives 1, matching the
     * branches of createFragment.
     */
    override fun getItemCount(): Int = mode.hasObjectId()?.let { 3 } ?: 1

    override fun createFragment(position: Int): Fragment {
        val objectId = mode.hasObjectId()

        return if (objectId != null) {
            when (position) {
                0 -> FieldListFragment.createFragment(parentCollectionId, collectionId, objectId, true)
                1 -> FieldListFragment.createFragment(parentCollectionId, collectionId, objectId, false)
                // Takes collectionId before parentCollectionId, the reverse of the field list
                // calls.
                2 -> WidgetsTabFragment.createFragment(collectionId, parentCollectionId, objectId)
                else -> throw IllegalStateException()
            }
        } else {
            when (position) {
                0 -> FieldListFragment.createFragmentForCreation(parentCollectionId, collectionId, isWidgetCreation = mode is QuickViewMode.CreateWidget)
                else -> throw IllegalStateException()
            }
        }
    }
}
