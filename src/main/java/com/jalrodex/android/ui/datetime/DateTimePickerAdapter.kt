/*
 * Gives the activity's pager one fragment page per entry in views, in array order, and hands every
 * page the same color. Because position n is views[n], the activity finds a destination's page
 * with views.indexOf. Only DAY_MONTH, YEAR and TIMEZONE have pages; asking for any other
 * destination throws.
 */
package com.jalrodex.android.ui.datetime

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalrodex.android.ui.datetime.DateTimePickerDestinations.DAY_MONTH
import com.jalrodex.android.ui.datetime.DateTimePickerDestinations.TIMEZONE
import com.jalrodex.android.ui.datetime.DateTimePickerDestinations.YEAR
import com.jalrodex.android.ui.datetime.calendar.CalendarFragment
import com.jalrodex.android.ui.datetime.timezone.TimezoneFragment
import com.jalrodex.android.ui.datetime.year.YearPickerFragment

/**
 * views is public so the activity can map destinations to page indexes with the same array the
 * pages are built from.
 */
internal class DateTimePickerAdapter(
    activity: FragmentActivity,
    private val color: Int,
    val views:Array<DateTimePickerDestinations>
) :
    FragmentStateAdapter(activity) {

    /**
     * The count follows the array, so a date-only picker has two pages and no timezone page.
     */
    override fun getItemCount() = views.size

    override fun createFragment(position: Int): Fragment {
        // Each fragment is created from the destination alone, so a page that was destroyed and
        // recreated gets the same kind of fragment and color.
        return when (views[position]) {
            DAY_MONTH -> CalendarFragment.createFragment(color)
            YEAR -> YearPickerFragment.createFragment(color)
            TIMEZONE -> TimezoneFragment.createFragment(color)
            else -> throw NullPointerException("Invalid destination ${views[position]} in ${DateTimePickerAdapter::class.simpleName}")
        }
    }
}
