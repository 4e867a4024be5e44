package com.jalrodex.android.ui.home.more

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.local.dao.PermissionDao
import com.jalrodex.android.data.repository.permission.PermissionKeys
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.landing.LandingActivity
import com.jalrodex.android.ui.landing.datastore
import com.jalrodex.android.ui.landing.koin
import com.jalrodex.android.ui.landing.landing
import com.jalrodex.android.ui.landing.nextStarted
import com.jalrodex.android.ui.landing.signIn
import com.jalrodex.android.ui.landing.start
import com.jalrodex.android.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The More tab's jobs (issue 8, jobs 10 and 11) from the app's start with a paid account's stored
 * session: the collections list and log-out. The screen is tall enough to show every row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class MoreJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    @Test
    fun `More lists the collections from CustomObjects, and a collection opens its tab`() {
        val home = home()
        assertEquals(listOf("Today", "Contacts", "Companies", "Tasks", "Settings", "Help center", "Log out"), moreRows(home))
        row(home, "Companies").performClick()
        // Today, Contacts, Companies: the tab Home shows for the collection
        waitUntil { home.findViewById<ViewPager2>(R.id.view_pager).currentItem == 2 }
    }

    @Test
    fun `log out clears the session and the permissions, and the next start shows log-in`() {
        val home = home()
        moreRows(home)
        runBlocking { koin().get<PermissionRepository>().setPermissions(listOf(PermissionKeys.CAN_VIEW_DASHBOARD)) }
        row(home, "Log out").performClick()
        assertEquals(LandingActivity::class.java.name, nextStarted(home).component!!.className)
        assertFalse(datastore().isLoggedIn)
        assertTrue(runBlocking { koin().get<PermissionDao>().getAllPermissions() }.isEmpty())
        val next = landing()
        assertTrue(next.findViewById<View>(R.id.email_input).isShown)
        assertNull(shadowOf(next).nextStartedActivity)
    }
}

/** Home, reached from the app's start with a stored session of a user who has seen the tour. */
internal fun home(): Activity {
    signIn()
    datastore().setUserOnboarding(true)
    return start(nextStarted(landing()))
}

/** Opens Home's last tab, More, and returns the names of its rows once they are listed. */
internal fun moreRows(home: Activity): List<String> {
    val tabs = home.findViewById<TabLayout>(R.id.tab_layout)
    waitUntil { tabs.tabCount > 1 }
    if (tabs.selectedTabPosition != tabs.tabCount - 1) tabs.getTabAt(tabs.tabCount - 1)!!.select()
    var rows = emptyList<String>()
    waitUntil {
        val list = home.findViewById<RecyclerView>(R.id.more_rv)
        rows = (0 until (list?.childCount ?: 0)).map { list.getChildAt(it).findViewById<TextView>(R.id.more_text).text.toString() }
        rows.isNotEmpty()
    }
    return rows
}

internal fun row(home: Activity, name: String): View {
    val list = home.findViewById<RecyclerView>(R.id.more_rv)
    return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.more_text).text.toString() == name }
}
