/*
 * Drives SettingsActivity under Robolectric and checks what each of its jobs shows on screen and
 * keeps in the datastore. Most tests reach Settings the way a user does: they tap More's Settings
 * row on Home, take the intent Home started for a result, and build SettingsActivity from it with
 * its controller. Night mode is a process-wide value, so a @Before step empties
 * AppCompatDelegate's static set of delegates and an @After step puts the default back to follow
 * system. The EditNav test also reads the StandInRule server's userInfo and hands Settings' result
 * back to Home to check Home's tabs.
 */
package com.jalrodex.android.ui.home.more

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.home.nextStarted
import com.jalrodex.android.ui.home.rows
import com.jalrodex.android.settle
import com.jalrodex.android.ui.home.standInGet
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.home.tabhost.HomeViewModel
import com.jalrodex.android.ui.home.tabhost.model.HomeUIModel
import com.jalrodex.android.ui.home.tabhost.model.Tab
import com.jalrodex.android.ui.home.tapMenu
import com.jalrodex.android.ui.home.tapText
import com.jalrodex.android.ui.home.texts
import com.jalrodex.android.ui.landing.LandingActivity
import com.jalrodex.android.ui.landing.allowWebLinks
import com.jalrodex.android.ui.settings.SettingsActivity
import com.jalrodex.android.utils.DragAndDropAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity.IntentForResult

/**
 * The Settings jobs from More's Settings row on Home, reached from the app's
 * start: theme, call logging, About and the order of Home's tabs (EditNav).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SettingsJobsTest {

    /**
     * Built with paid = true for every test here, and also passed to standInGet so the EditNav
     * test can read what the server stored.
     */
    @get:Rule
    val standIn = StandInRule(paid = true)

    /**
     * The activities of earlier tests stay in AppCompatDelegate's static set (Robolectric never
     * destroys them), and a night-mode change would recreate them too: only this test's count.
     */
    @Before
    fun forgetEarlierActivities() = (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        .apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()

    /** The night mode is the process's; the next test starts from the default. */
    @After
    fun followSystem() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /** Taps More's Settings row and starts the screen Home asked for (kept by its controller, as a theme change recreates it). */
    private fun openSettings(home: Activity): Pair<IntentForResult, ActivityController<SettingsActivity>> {
        moreRows(home)
        // row finds More's row by its text, so moreRows must have run on the same Home first.
        row(home, "Settings").performClick()
        var asked: IntentForResult? = null
        // Home starts Settings for a result, so the intent sits in nextStartedActivityForResult
        // and not in nextStartedActivity. Reading it removes it from the queue, so the same call
        // keeps it in asked while settle polls.
        settle { shadowOf(home).nextStartedActivityForResult?.also { asked = it } != null }
        // Building Settings from Home's own intent gives it whatever extras Home put there, and a
        // later screen can be built from asked.intent to act as the next start.
        return asked!! to Robolectric.buildActivity(SettingsActivity::class.java, asked!!.intent).setup()
    }

    /**
     * The decor view is the window's root, so text searches and taps see the toolbar as well as
     * the content.
     */
    private fun ActivityController<SettingsActivity>.screen(): View = get().window.decorView

    @Test
    fun `a theme picked is applied at once, named in Settings, and applied again at the next start`() {
        // Landing and Home are closed first: a night-mode change recreates every open screen, and
        // Home's Tasks tab does not survive that here (see the report).
        runBlocking { GlobalContext.get().get<UserRepositoryContract>().loginEmailPassword(StandInRule.EMAIL, StandInRule.PASSWORD) }
        // With onboarding marked done, Landing sends the signed-in user to Home rather than to the
        // tour.
        datastore().setUserOnboarding(true)
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup()
        val home = Robolectric.buildActivity(HomeActivity::class.java, nextStarted(landing.get())).setup()
        // Settings is opened before Landing and Home are closed, since openSettings needs Home's
        // More row.
        val (asked, settings) = openSettings(home.get())
        home.pause().stop().destroy()
        landing.pause().stop().destroy()
        tapText(settings.screen(), "Theme: system default")
        // Tapping the theme row opens a list of choices, and settle waits until its "Dark" entry
        // is on screen.
        settle { "Dark" in texts(settings.screen()) }
        tapText(settings.screen(), "Dark")
        // The pick takes effect in two places: the process default becomes MODE_NIGHT_YES at once,
        // and the datastore keeps the same value for the next start.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, datastore().theme)
        // Waits until the theme list is found in the activity the controller now holds, so
        // onBackPressed acts on that list.
        settle { settings.get().findViewById<View>(R.id.theme_switcher_rv) != null }
        settings.get().onBackPressed()
        settle { "Theme: dark" in texts(settings.screen()) }

        // Resetting the process default leaves the stored theme as the only way dark can come
        // back.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        val again = Robolectric.buildActivity(SettingsActivity::class.java, asked.intent).setup()
        // The new screen applies the stored mode during setup, before anything is tapped.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        settle { "Theme: dark" in texts(again.screen()) }
    }

    @Test
    fun `the theme rule - Settings names the stored mode, light, dark or system default for any other value`() {
        // Each stored int is paired with the row text expected for it. 1 and 2 are
        // AppCompatDelegate's MODE_NIGHT_NO and MODE_NIGHT_YES. Both -1 (MODE_NIGHT_FOLLOW_SYSTEM)
        // and 0 are named system default.
        for ((mode, name) in listOf(1 to "Theme: light", 2 to "Theme: dark", -1 to "Theme: system default", 0 to "Theme: system default")) {
            datastore().theme = mode
            // An empty Intent is enough here because this test does not go through Home.
            val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent()).setup()
            settle { name in texts(settings.screen()) }
            // Whatever is stored, even 0, which is only named system default, becomes the process
            // default when the screen is set up.
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
            // Each screen is closed before the next mode is stored and a new one is built.
            settings.pause().stop().destroy()
        }
    }

    @Test
    fun `call logging switched on is kept and named in Settings`() {
        val (asked, settings) = openSettings(home())
        tapText(settings.screen(), "Call logging: off")
        // The safe call gives null while the selector is absent, so settle keeps waiting until it
        // both exists and is visible.
        settle { settings.get().findViewById<View>(R.id.tab_selector)?.isShown == true }
        // Selecting the tab at index 1 turns logging on here. getTabAt returns null past the last
        // tab, so the !! fails the test if the selector has fewer tabs.
        settings.get().findViewById<TabLayout>(R.id.tab_selector_tab_layout).getTabAt(1)!!.select()
        settings.get().tapMenu(R.id.call_log_setting_toolbar, R.id.menu_confirm)
        settle { "Call logging: on" in texts(settings.screen()) }
        // The choice counts only after the toolbar's confirm: the datastore flag must be true, not
        // just the row text.
        assertEquals(true, datastore().getIsCallLoggingEnabled())

        // A Settings built anew from the same intent can name "on" only from the kept value.
        val again = Robolectric.buildActivity(SettingsActivity::class.java, asked.intent).setup()
        settle { "Call logging: on" in texts(again.screen()) }
    }

    @Test
    fun `About shows the user, the account and the version, and opens its three links`() {
        // Without a registered browser, the link clicks would find no app to open them.
        allowWebLinks()
        val (_, settings) = openSettings(home())
        tapText(settings.screen(), "About")
        // The version text is the sign that the About page is shown.
        settle { "1.0.13.1777" in texts(settings.screen()) }
        // The user name and account id come from the stored session. The !! fails the test if
        // either is missing.
        assertTrue(texts(settings.screen()).containsAll(listOf(datastore().userName!!, datastore().accountId!!)))
        val urls = listOf(R.id.privacy_policy_tv, R.id.tnc_tv, R.id.system_status_tv).map {
            settings.get().findViewById<View>(it).performClick()
            // nextStartedActivity removes the intent it returns, so each click's intent is read in
            // turn and the list keeps the click order.
            shadowOf(settings.get()).nextStartedActivity.dataString
        }
        // The expected URLs are read from the app's string resources in the same order the links
        // were clicked.
        assertEquals(listOf(R.string.about_url_privacy_policy, R.string.about_url_tnc, R.string.about_url_system_status).map { settings.get().getString(it) }, urls)
    }

    @Test
    fun `a navigation order edited in EditNav is saved through saveMobileSortOrder and Home's tabs follow it`() {
        val home = home()
        val (asked, settings) = openSettings(home)
        tapText(settings.screen(), "Edit navigation")
        // A lambda rather than a value, because the list is looked up again on each call and does
        // not exist until EditNav is shown.
        val list = { settings.get().findViewById<RecyclerView>(R.id.edit_nav_rv) }
        settle { list() != null }
        // Before any edit, the first text of each of the three rows gives the order Contacts,
        // Companies, Tasks.
        assertEquals(listOf("Contacts", "Companies", "Tasks"), rows(list(), 3).map { it.first() })
        // The stand-in's stored order has no entry for Tasks, which EditNav shows as hidden: shown again,
        // Companies hidden, and Tasks dragged to the top, one place at a time, as ItemTouchHelper reports a drag.
        for (name in listOf("Tasks", "Companies")) com.jalrodex.android.ui.home.row(list(), name).findViewById<View>(R.id.edit_nav_item_show_hide).performClick()
        (list().adapter as DragAndDropAdapter).run { onItemMove(2, 1); onItemMove(1, 0) }
        settings.get().tapMenu(R.id.edit_nav_toolbar, R.id.menu_confirm)
        // Finishing after confirm marks the end of the save. Only then is the server's userInfo
        // read.
        settle { settings.get().isFinishing }
        // Trace of the moves: (2,1) gives Contacts, Tasks, Companies, then (1,0) gives Tasks,
        // Contacts, Companies. So the saved array has three entries and only the last, Companies,
        // is hidden. The regex stops at the first ], which holds because the entries contain no
        // arrays. With no match it yields null and the assertion fails.
        assertEquals("[{\"objectId\":\"1\",\"isVisible\":true},{\"objectId\":\"0\",\"isVisible\":true},{\"objectId\":\"150\",\"isVisible\":false}]",
            Regex("\"object_sort_order\":(\\[[^\\]]*])").find(standInGet(standIn, "userInfo"))?.groupValues?.get(1))

        // Robolectric does not pass a finished activity's result back by itself. receiveResult
        // hands Settings' code and data to Home as its onActivityResult would get them.
        shadowOf(home).receiveResult(asked.intent, shadowOf(settings.get()).resultCode, shadowOf(settings.get()).resultIntent)
        // Reading the ViewModel through Home's own store gives the instance Home renders from.
        val model = ViewModelProvider(home as ViewModelStoreOwner).get(HomeViewModel::class.java).uiModel
        // Four tabs means the two visible collections between Today and More. Both the model and
        // the drawn TabLayout must agree before the check goes on.
        settle { (model.value as? HomeUIModel.Tabs)?.tabs?.size == 4 && home.findViewById<TabLayout>(R.id.tab_layout).tabCount == 4 }
        val tabs = model.value as HomeUIModel.Tabs
        // Collections are named by their id. Other tabs are named Today when tabType is 1 and More
        // otherwise.
        assertEquals(listOf("Today", "1", "0", "More"), tabs.tabs.map { (it as? Tab.Collection)?.collectionId ?: if ((it as Tab.Other).tabType == 1) "Today" else "More" })
        // Index 3 is the last tab, More, which is where Settings was opened from.
        assertEquals(3, tabs.selectedIndex)
    }
}
