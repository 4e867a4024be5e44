/*
 * Exercises the More tab and what it opens under Robolectric, on a screen 1200dp high. Most tests
 * reach Home through home(): it logs in through UserRepositoryContract, marks onboarding as seen
 * in Datastore, and starts whatever LandingActivity launches. moreRows then selects the last tab
 * and waits for its list, and row finds a More row by its text. The checks go beyond the UI to
 * Datastore, PermissionDao, the requests kept by Support.INSTANCE and the StandInRule server. The
 * top-level helpers are internal, so other tests in the module can call them.
 */
package com.jalrodex.android.ui.home.more

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.local.dao.PermissionDao
import com.jalrodex.android.data.repository.permission.PermissionKeys
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.home.logInToHome
import com.jalrodex.android.ui.home.nextStarted
import com.jalrodex.android.ui.home.rows
import com.jalrodex.android.settle
import com.jalrodex.android.ui.home.standInGet
import com.jalrodex.android.ui.home.start
import com.jalrodex.android.ui.home.surface
import com.jalrodex.android.ui.home.tabhost.HomeFragment
import com.jalrodex.android.ui.home.tapMenu
import com.jalrodex.android.ui.home.texts
import com.jalrodex.android.ui.landing.LandingActivity
import com.jalrodex.android.ui.landing.allowWebLinks
import com.jalrodex.android.ui.quickview.QuickViewActivity
import com.jalrodex.android.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zendesk.support.Support
import zendesk.support.request.RequestActivity

/**
 * The More tab's jobs from the app's start with a paid account's
 * stored session: the collections list and its search, log-out, the help centre, and a deferred,
 * undoable delete. The screen is tall enough to show every row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class MoreJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    @Test
    fun `More lists the collections from CustomObjects, and a collection opens its tab`() {
        val home = home()
        // The collections come first, and Settings, Help center and Log out always follow them in
        // this order.
        assertEquals(listOf("Today", "Contacts", "Companies", "Tasks", "Settings", "Help center", "Log out"), moreRows(home))
        // This row is this file's More-row lookup, not the RecyclerView row of the home package.
        row(home, "Companies").performClick()
        // Today, Contacts, Companies: the tab Home shows for the collection
        waitUntil { home.findViewById<ViewPager2>(R.id.view_pager).currentItem == 2 }
    }

    @Test
    fun `log out clears the session and the permissions, and the next start shows log-in`() {
        val home = home()
        moreRows(home)
        // A permission is stored first, so the check below shows that log-out empties the table
        // rather than finding it empty already.
        runBlocking { koin().get<PermissionRepository>().setPermissions(listOf(PermissionKeys.CAN_VIEW_DASHBOARD)) }
        row(home, "Log out").performClick()
        // Log-out starts LandingActivity from Home.
        assertEquals(LandingActivity::class.java.name, nextStarted(home).component!!.className)
        assertFalse(datastore().isLoggedIn)
        assertTrue(runBlocking { koin().get<PermissionDao>().getAllPermissions() }.isEmpty())
        // A fresh LandingActivity shows the email field, so it stays on log-in instead of moving
        // on to Home.
        val next = landing()
        assertTrue(next.findViewById<View>(R.id.email_input).isShown)
        // A request of Home's still under way may end unauthorised and ask for log-in as well; nothing else starts.
        assertTrue(generateSequence { shadowOf(next).nextStartedActivity }.all { it.component!!.className == LandingActivity::class.java.name })
    }

    @Test
    fun `search filters the More list by name in any case, and closing it brings every row back`() {
        val home = home()
        val all = moreRows(home)
        home.tapMenu(R.id.more_toolbar, R.id.menu_search)
        val searchView = home.findViewById<View>(R.id.more_search_view)
        val search = searchView.findViewById<EditText>(R.id.search_et)
        settle { search.isShown }
        search.requestFocus()
        // The query is in upper case and the names are in mixed case, so only a case-blind match
        // keeps the two rows containing co.
        search.setText("CO")
        // shownRows reads the rows on screen without waiting, so settle polls it.
        settle { shownRows(home) == listOf("Contacts", "Companies") }
        // The back button closes the search, and the full list must return in its first order.
        searchView.findViewById<View>(R.id.back_btn).performClick()
        settle { shownRows(home) == all }
    }

    @Test
    fun `the help centre opens its resource links, the Zendesk request form and my tickets through Zendesk redirect`() {
        allowWebLinks()
        val home = logInToHome()
        moreRows(home)
        row(home, "Help center").performClick()
        val help = start<Activity>(nextStarted(home))
        help.findViewById<View>(R.id.resources_tv).performClick()
        settle { help.findViewById<View>(R.id.getting_started_tv) != null }
        val links = listOf(R.id.getting_started_tv, R.id.training_tv, R.id.fundamentals_tv, R.id.marketing_automation_tv,
            R.id.facebook_groups_tv, R.id.more_ways_tv, R.id.training_tuesdays_tv, R.id.success_stories_tv, R.id.ontrapalooza_tv, R.id.system_status_tv)
        // Each tap starts one intent, and its data string is read at once, so the URLs keep the
        // order of links.
        val urls = links.map { help.findViewById<View>(it).performClick(); nextStarted(help).dataString }
        // Each resource link must open exactly the URL of its matching string resource.
        assertEquals(listOf(R.string.help_center_url_getting_started, R.string.help_center_url_training, R.string.help_center_url_fundamentals,
            R.string.help_center_url_marketing_automation, R.string.help_center_url_facebook_groups, R.string.help_center_url_more_ways,
            R.string.help_center_url_training_tuesdays, R.string.help_center_url_success_stories, R.string.help_center_url_ontrapalooza,
            R.string.help_center_url_system_status).map { help.getString(it) }, urls)

        // Back must lead to where support_center_tv is shown, which settle waits for.
        help.onBackPressed()
        settle { help.findViewById<View>(R.id.support_center_tv)?.isShown == true }
        help.findViewById<View>(R.id.support_center_tv).performClick()
        settle { help.findViewById<View>(R.id.submit_support_tv) != null }
        help.findViewById<View>(R.id.submit_support_tv).performClick()
        val request = nextStarted(help)
        assertEquals(RequestActivity::class.java.name, request.component!!.className)
        val form = start<Activity>(request)
        // EditText fields are taken in view order: the second must be prefilled with the account
        // email, and the last takes the message.
        val fields = views(form.window.decorView).filterIsInstance<EditText>()
        assertEquals(StandInRule.EMAIL, fields[1].text.toString())
        fields.last().setText("The export button is greyed out.")
        // The first Button in the view tree submits the form.
        views(form.window.decorView).first { it is Button }.performClick()
        // The last request kept by Support.INSTANCE must contain the account email and end with
        // the typed message.
        assertTrue(Support.INSTANCE.keptRequests.last().let { StandInRule.EMAIL in it && it.endsWith("The export button is greyed out.") })

        help.findViewById<View>(R.id.my_support_tickets_tv).performClick()
        // My tickets opens the JWT redirect, carrying the account email and a return_to address,
        // both percent-encoded.
        assertEquals("https://support.example/access/jwt?email=mara.quill%40example.test&return_to=https%3A%2F%2Fsupport.example%2Frequests",
            nextStarted(help).dataString)
    }

    @Test
    fun `a contact deleted from its quick view goes through the deferred worker, unless the delete is undone`() {
        val home = home()
        val tabs = home.findViewById<TabLayout>(R.id.tab_layout)
        // Waits until the tabs exist, then selects tab 1; page waits until that page has a view.
        settle { tabs.tabCount > 1 }
        tabs.getTabAt(1)!!.select()
        val rv = page(home, 1).requireView().findViewById<RecyclerView>(R.id.objects_rv)
        // Searches the server's contact list for the first word of the name only, the part before
        // the first space.
        fun onStandIn(name: String) = standInGet(standIn, "objects?objectID=0").contains(name.substringBefore(' '))
        fun delete(name: String, id: String) {
            surface(com.jalrodex.android.ui.home.row(rv, name)).performClick()
            var asked: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            // Tapping a contact makes Home start the quick view for a result; settle waits for
            // that request and keeps it.
            settle { shadowOf(home).nextStartedActivityForResult?.also { asked = it } != null }
            val quickView = start<QuickViewActivity>(asked!!.intent)
            // Deletes through the quick view's own handler, then gives its result to Home as if it
            // had returned.
            quickView.onDeleteObject(id)
            shadowOf(home).receiveResult(asked!!.intent, shadowOf(quickView).resultCode, shadowOf(quickView).resultIntent)
            // The row must leave the list right away, before the deferred delete reaches the
            // server.
            settle { rows(rv).none { name in it } }
        }

        delete("Ada Brandt", "1")
        // The snackbar's action view is looked up again on each call, because it appears only
        // after the delete.
        val undo = { home.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action) }
        settle { undo()?.isShown == true }
        undo().performClick()
        settle { rows(rv).any { "Ada Brandt" in it } }

        delete("Bruno Castell", "2")
        // A longer wait than the others, because the delete reaches the server only when the
        // deferred worker runs.
        settle(15_000) { !onStandIn("Bruno Castell") }
        // The undone delete never reached the server.
        assertTrue(onStandIn("Ada Brandt"))
    }
}

/** Home, reached from the app's start with a stored session of a user who has seen the tour. */
internal fun home(): Activity {
    // Logs in through the repository rather than the form, so the session is stored before the app
    // starts.
    runBlocking { koin().get<UserRepositoryContract>().loginEmailPassword(StandInRule.EMAIL, StandInRule.PASSWORD) }
    // Set before landing() is built, so that the start sees the tour as already seen.
    datastore().setUserOnboarding(true)
    // LandingActivity with a stored session launches the next screen itself, and that intent is
    // started as Home.
    return start(nextStarted(landing()))
}

private fun koin() = GlobalContext.get()

internal fun datastore() = koin().get<Datastore>()

/** The app's launcher screen, started as Android starts it. */
internal fun landing(): LandingActivity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()

/** The names of the More rows shown now. */
private fun shownRows(home: Activity): List<String> {
    // Reads only the attached rows and does not wait for them.
    val list = home.findViewById<RecyclerView>(R.id.more_rv)
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.more_text).text.toString() }
}

/** The page Home's pager shows for tab [index], once it is there. */
internal fun page(home: Activity, index: Int): Fragment {
    // Home's nav host holds a single HomeFragment, and that fragment's child fragments are the
    // pager's pages.
    val host = (home as FragmentActivity).supportFragmentManager.findFragmentById(R.id.home_nav_container)!!
    val pages = host.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single().childFragmentManager
    // Waits until the pager sits on index and that page has a view. ViewPager2's
    // FragmentStateAdapter tags each page "f" plus its item id, which is the position when ids are
    // positions.
    settle { home.findViewById<ViewPager2>(R.id.view_pager).currentItem == index && pages.findFragmentByTag("f$index")?.view != null }
    return pages.findFragmentByTag("f$index")!!
}

/** Every view under root, root first. */
private fun views(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** Opens Home's last tab, More, and returns the names of its rows once they are listed. */
internal fun moreRows(home: Activity): List<String> {
    val tabs = home.findViewById<TabLayout>(R.id.tab_layout)
    waitUntil { tabs.tabCount > 1 }
    // Selects More only if it is not already selected, so calling this twice does not select it
    // again.
    if (tabs.selectedTabPosition != tabs.tabCount - 1) tabs.getTabAt(tabs.tabCount - 1)!!.select()
    var rows = emptyList<String>()
    // list is null until More's page is attached; the count is then 0 and waitUntil retries.
    waitUntil {
        val list = home.findViewById<RecyclerView>(R.id.more_rv)
        rows = (0 until (list?.childCount ?: 0)).map { list.getChildAt(it).findViewById<TextView>(R.id.more_text).text.toString() }
        rows.isNotEmpty()
    }
    return rows
}

/**
 * Throws NoSuchElementException if no attached More row has that name, and it does not wait.
 */
internal fun row(home: Activity, name: String): View {
    val list = home.findViewById<RecyclerView>(R.id.more_rv)
    return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.more_text).text.toString() == name }
}
