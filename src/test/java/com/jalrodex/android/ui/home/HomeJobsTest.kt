/*
 * Robolectric tests that drive the app from log-in through Home, Today and the object and task
 * lists, against the server that StandInRule runs for a paid account. Most tests log in with
 * logInToHome and read what the screens show through the shared helpers. They retry with settle
 * until the main looper has delivered the data. Others log in through UserRepositoryContract and
 * call Koin-provided repositories, mappers or view models directly, with no screen at all. When a
 * screen starts another one, nextStarted catches the intent and start builds that activity. A
 * picker's answer goes back to the screen that asked with receiveResult. The expected values come
 * from the server's seed data, and from dueNow, which changes with the time of day.
 */
package com.jalrodex.android.ui.home

import com.jalrodex.android.settle
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.collections.model.CollectionSortOrderEntry
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.home.more.MoreFragment
import com.jalrodex.android.ui.home.objectlist.ObjectListActivity
import com.jalrodex.android.ui.home.objectlist.ObjectListFragment
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.home.tabhost.HomeFragment
import com.jalrodex.android.ui.home.tabhost.HomeUIMapper
import com.jalrodex.android.ui.home.tabhost.model.Tab
import com.jalrodex.android.ui.home.taskcollection.TasksActivity
import com.jalrodex.android.ui.home.taskcollection.TasksFragment
import com.jalrodex.android.ui.home.today.TodayHostFragment
import com.jalrodex.android.ui.home.today.TodayViewModel
import com.jalrodex.android.ui.home.today.model.ContactStat
import com.jalrodex.android.ui.home.today.model.TodayUIEvent
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.quickview.QuickViewActivity
import com.jalrodex.android.ui.quickview.standInCall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * Jobs of Home, Today and the lists from the app's start: log-in on the stand-in's paid
 * account, then the screens the app opens.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    /**
     * JUnit applies the rule around each test, and standInCall reaches its server through standIn.
     */
    @get:Rule
    val standIn = StandInRule(paid = true)

    /**
     * A getter, so the application is looked up on each use, once Robolectric has set it up for
     * the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Resolves from Koin's global container, with the type inferred at the call site, as in
     * get<Datastore>().
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** The seed's open tasks of the user due before now, in the stand-in's id order: task 1 once 17:00 today has passed, task 2 (yesterday). */
    private val dueNow
        get() = (if (Instant.now().epochSecond >= LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 61200) listOf("Call back about the order") else listOf()) +
            "Send the quote"

    /** The titles of a list's object or task rows (not its paging row). */
    private fun titles(list: RecyclerView) = rows(list).filter { it.size > 1 }.map { it.first() }

    /**
     * Returns the fragment at each position of Home's tab pager, in pager order.
     */
    private fun pages(home: HomeActivity): List<Fragment?> {
        val host = home.supportFragmentManager.findFragmentById(R.id.home_nav_container)!!
        // Home's nav host holds exactly one HomeFragment (single throws otherwise), and its child
        // manager owns the pager's pages.
        val tabs = host.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single().childFragmentManager
        val pager = home.findViewById<ViewPager2>(R.id.view_pager)
        // Lays the window out on each try, because the pager creates pages while it is laid out.
        // It then waits until every position has a fragment under the tag "f" plus that position,
        // which FragmentStateAdapter gives a page whose item id is its position.
        settle { layout(home); pager.adapter != null && (0 until pager.adapter!!.itemCount).all { tabs.findFragmentByTag("f$it") != null } }
        return (0 until pager.adapter!!.itemCount).map { tabs.findFragmentByTag("f$it") }
    }

    @Test
    fun `Home shows Today, the collections and More, and a tab shows its page`() {
        val home = logInToHome()
        // Names each page by its type; a collection page is named by its "collection_id" argument,
        // and an unknown one by its class's simple name.
        val names = pages(home).map {
            when (it) {
                is TodayHostFragment -> "Today"
                is ObjectListFragment -> it.requireArguments().getString("collection_id")
                is TasksFragment -> "Tasks"
                is MoreFragment -> "More"
                else -> it?.javaClass?.simpleName
            }
        }
        assertEquals(listOf("Today", "0", "150", "Tasks", "More"), names)

        // Tab 2 holds collection "150", the third name in the list asserted above.
        home.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        // The pager follows the tab asynchronously, so this waits for currentItem to reach 2
        // before reading that page.
        settle { layout(home); home.findViewById<ViewPager2>(R.id.view_pager).currentItem == 2 }
        val companies = pages(home)[2]!!.requireView().findViewById<RecyclerView>(R.id.objects_rv)
        // titles leaves out rows with a single text, so only object rows are compared.
        assertEquals(listOf("Castell Bakery", "Northwind Outfitters", "Petrov Systems"), titles(companies))
    }

    @Test
    fun `the tab rule - Today first, at most three collections in the saved order, hidden ones left out, More last`() = runBlocking {
        // Logs in through the repository, not the form, so the later repository calls have a
        // session without any screen.
        get<UserRepositoryContract>().loginEmailPassword(StandInRule.EMAIL, StandInRule.PASSWORD)
        val collections = get<CollectionsRepositoryContract>()
        // Saves "150" and "1" as shown and "0" as hidden; getCollections(false) must then return
        // only the shown ones, in the saved order.
        collections.saveCollectionSortOrder(listOf(CollectionSortOrderEntry("150", true), CollectionSortOrderEntry("1", true), CollectionSortOrderEntry("0", false)))
        val shown = collections.getCollections(false).result!!
        assertEquals(listOf("150", "1"), shown.map { it.collectionId })

        // Passing the shown list twice gives the mapper four collections. The result keeps three
        // of them ("150", "1", "150") and drops the fourth.
        val tabs = get<HomeUIMapper>().map(shown + shown, false)
        // Five tabs: Tab.Other at each end with tabTypes 1 and 2, and the three collection tabs
        // between them.
        assertEquals(listOf(1, null, null, null, 2), tabs.tabs.map { (it as? Tab.Other)?.tabType })
        assertEquals(listOf("150", "1", "150"), tabs.tabs.filterIsInstance<Tab.Collection>().map { it.collectionId })
        assertEquals(0, tabs.selectedIndex)
        // With true, selectedIndex is 3, the position after Today and the two collections of
        // shown.
        assertEquals(3, get<HomeUIMapper>().map(shown, true).selectedIndex)
    }

    @Test
    fun `without a network Home shows the banner, and retry hides it once the network is back`() {
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The default network goes inactive before log-in, so Home finds no network when it
        // starts.
        network.setDefaultNetworkActive(false)
        val home = logInToHome()
        val banner = home.findViewById<View>(R.id.home_no_network)
        settle { banner.visibility == View.VISIBLE }

        // The network is back before retry is clicked, so the check retry makes finds it active.
        network.setDefaultNetworkActive(true)
        home.findViewById<View>(R.id.retry_btn).performClick()
        settle { banner.visibility != View.VISIBLE }
    }

    @Test
    fun `Today shows the stats the stand-in counts and the user's tasks due now`() {
        val home = logInToHome()
        // Reads count_tv inside a stat tile. For the sales tile, the seed's 1250.00 + 89.50 =
        // 1339.50 shows as "1.3k".
        fun count(tile: Int) = home.findViewById<View>(tile).findViewById<TextView>(R.id.count_tv).text.toString()
        // Waits for the scroll view to become visible before reading the tiles.
        settle { home.findViewById<View>(R.id.scroll_view)?.visibility == View.VISIBLE }
        // Seed: contact 4 was added a minute ago; contacts 1 and 4 were active today and spent 1250.00 + 89.50.
        assertEquals(listOf("1", "2", "1", "1.3k"), listOf(R.id.new_contacts_stat, R.id.active_contacts_stat, R.id.new_customers_stat, R.id.new_sales_stat).map(::count))
        assertEquals("1 past due", home.findViewById<TextView>(R.id.past_due_tasks_tv).text.toString())
        // Searched inside container_tasks, so this is Today's embedded task list and not another
        // objects_rv on the screen.
        val embedded = home.findViewById<View>(R.id.container_tasks).findViewById<RecyclerView>(R.id.objects_rv)
        // dueNow is computed at assertion time, so it holds one or two titles depending on the
        // hour.
        assertEquals(dueNow, titles(embedded))
    }

    @Test
    fun `a stat tile opens the contacts its condition selects, and a task tile the tasks it filters`() {
        val home = logInToHome()
        settle { home.findViewById<View>(R.id.scroll_view)?.visibility == View.VISIBLE }
        // The tile starts ObjectListActivity; the test builds it from the intent Home started.
        home.findViewById<View>(R.id.new_contacts_stat).performClick()
        val contacts = start<ObjectListActivity>(nextStarted(home))
        // Only Dev Okafor, contact 4, was added today in the seed.
        assertEquals(listOf("Dev Okafor"), titles(contacts.findViewById(R.id.objects_rv)))

        // The past-due label starts the task list, already filtered, and it must show the same
        // titles as Today's embedded list.
        home.findViewById<View>(R.id.past_due_tasks_tv).performClick()
        val tasks = start<TasksActivity>(nextStarted(home))
        assertEquals(dueNow, titles(tasks.findViewById(R.id.objects_rv)))
    }

    @Test
    fun `Today's stat criteria - new contacts by date added, active ones by last activity, each within today`() {
        // The view model comes from Koin with no screen; each tap is read back from uiEvents.
        val today = get<TodayViewModel>()
        fun fields(stat: ContactStat): List<String>? {
            today.onContactStatTapped(stat)
            val condition = (today.uiEvents.value!!.contentIfNotHandled as TodayUIEvent.ShowContactsScreen).condition
            // Collects the inner field name of every "field":{"field":"…"} object in the JSON
            // condition. Each stat gives two, one per bound of today's range. When the event
            // carries no condition, this returns null.
            return condition?.let { Regex("\"field\":\\{\"field\":\"(\\w+)\"").findAll(it).map { m -> m.groupValues[1] }.toList() }
        }
        assertEquals(listOf("date", "date"), fields(ContactStat.NEW_CONTACTS))
        assertEquals(listOf("dla", "dla"), fields(ContactStat.ACTIVE_CONTACTS))
        assertNull(fields(ContactStat.NEW_SALES))
    }

    @Test
    fun `task filters select on the stand-in by due date, owner and status`() = runBlocking {
        get<UserRepositoryContract>().loginEmailPassword(StandInRule.EMAIL, StandInRule.PASSWORD)
        // Sorted ids of the first page of tasks under the filters, or null when the result is not
        // a NonEmptyPage.
        fun ids(due: TaskDueFilter, owner: TaskOwnerFilter) = runBlocking {
            (get<TasksRepositoryContract>().getPagedTasks(1, 0, null, TaskFilters(due, owner)).result as? Page.NonEmptyPage)?.items?.map { it.id }?.sorted()
        }
        // The seed holds five tasks, "1" to "5"; "4" is the completed one.
        assertEquals(listOf("1", "2", "3", "4", "5"), ids(TaskDueFilter.ALL, TaskOwnerFilter.ALL))
        assertEquals(listOf("1", "2", "3"), ids(TaskDueFilter.OPEN, TaskOwnerFilter.TEAM))
        assertEquals(listOf("4"), ids(TaskDueFilter.COMPLETED, TaskOwnerFilter.ALL))
        // Task 3 is due tomorrow at noon: the range from tomorrow's start to the day after's.
        assertEquals(listOf("3"), ids(TaskDueFilter.DUE_TOMORROW, TaskOwnerFilter.ME))
        // Task 1 becomes past due only after 17:00, which dueNow already tells by its size.
        assertEquals(if (dueNow.size == 2) listOf("1", "2") else listOf("2"), ids(TaskDueFilter.PAST_DUE, TaskOwnerFilter.ME))
        // A task due at noon on the last day of the locale's week is due this week.
        val weekEnd = LocalDate.now().with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 7L).atTime(12, 0).atZone(ZoneId.systemDefault())
        // Posts a sixth task due at weekEnd, which the server stores as id "6".
        standInCall(standIn, "objects", "POST", """{"objectID":"1","subject":"Week's end","owner":"1","contact_id":"1","object_type_id":"0","item_id":"","type":"2","status":"0","date_due":"${weekEnd.toEpochSecond()}"}""")
        // Checked with contains, because other seeded tasks can also fall within this week.
        assertTrue(ids(TaskDueFilter.DUE_THIS_WEEK, TaskOwnerFilter.ALL)!!.contains("6"))
    }

    @Test
    fun `the object list shows a collection's list fields, and searches it quickly and deeply`() {
        logInToHome()
        // The "Jalrodex:COLLECTION" extra picks the list to open, here collection "150".
        val list = start<ObjectListActivity>(Intent(app, ObjectListActivity::class.java).putExtra("Jalrodex:COLLECTION", "150"))
        val rv = list.findViewById<RecyclerView>(R.id.objects_rv)
        // The first row shows the title, then the collection's list fields, so the name appears
        // twice.
        assertEquals(listOf("Castell Bakery", "Castell Bakery", "+1 555-010-9002", "Hospitality"), rows(rv).first())

        list.tapMenu(R.id.objects_toolbar, R.id.menu_search)
        val search = list.findViewById<TextView>(R.id.search_et)
        // requestFocus runs inside settle, so it is retried until the field is shown and takes
        // focus.
        settle { search.isShown && search.requestFocus() }
        search.text = "castell"
        settle { titles(rv) == listOf("Castell Bakery") }
        search.text = "northwind"
        // After "northwind", the test waits for search_all_record_text and taps it, and the list
        // must then hold only Northwind Outfitters.
        settle { list.findViewById<View>(R.id.search_all_record_text).isShown }
        list.findViewById<View>(R.id.search_all_record_text).performClick()
        settle { titles(rv) == listOf("Northwind Outfitters") }
    }

    @Test
    fun `the object list picks a group, opens an object's quick view and the create form`() {
        logInToHome()
        val list = start<ObjectListActivity>(Intent(app, ObjectListActivity::class.java).putExtra("Jalrodex:COLLECTION", "0"))
        val rv = list.findViewById<RecyclerView>(R.id.objects_rv)
        // All five seeded contacts show before a group is picked.
        assertEquals(5, titles(rv).size)

        list.findViewById<View>(R.id.group_container).performClick()
        val pick = nextStarted(list)
        val picker = start<DropdownListActivity>(pick)
        val groups = picker.findViewById<RecyclerView>(R.id.dropdown_rv)
        // rows(groups, 2) waits for at least two rows; the "Select all" row is removed before
        // comparing.
        assertEquals(listOf("High priority", "Portland"), rows(groups, 2).map { it.first() } - "Select all")
        tap(row(groups, "High priority"))
        settle { picker.isFinishing }
        // The two activities are built separately, so the picker's result intent is handed to the
        // list by hand, matched to the intent the list started.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // The "High priority" group holds Ada Brandt and Elin Petrov.
        settle { titles(rv) == listOf("Ada Brandt", "Elin Petrov") }

        tap(row(rv, "Elin Petrov"))
        assertEquals(QuickViewActivity::class.java.name, nextStarted(list).component!!.className)
        // The FAB also starts QuickViewActivity, which the test name calls the create form.
        list.findViewById<View>(R.id.collection_fab).performClick()
        assertEquals(QuickViewActivity::class.java.name, nextStarted(list).component!!.className)
    }

    @Test
    fun `the task list filters by due date through the list picker`() {
        logInToHome()
        // Both saved filters are set to ALL before the list starts, so it opens with all five
        // tasks.
        get<Datastore>().taskDueFilter = TaskDueFilter.ALL
        get<Datastore>().taskOwnerFilter = TaskOwnerFilter.ALL
        val tasks = start<TasksActivity>(Intent(app, TasksActivity::class.java))
        val rv = tasks.findViewById<RecyclerView>(R.id.objects_rv)
        assertEquals(5, titles(rv).size)

        tasks.tapMenu(R.id.objects_toolbar, R.id.menu_filter_due)
        val pick = nextStarted(tasks)
        val picker = start<ListActivity>(pick)
        val options = picker.findViewById<RecyclerView>(R.id.list_rv)
        // rows(it, 3) waits until the picker shows at least three options before tapping one.
        tap(row(options.also { rows(it, 3) }, "Due tomorrow"))
        settle { picker.isFinishing }
        shadowOf(tasks).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // Only task 3, "Book a site visit", is due tomorrow.
        settle { titles(rv) == listOf("Book a site visit") }
        // The picked filter is kept in the Datastore, not only on the screen.
        assertEquals(TaskDueFilter.DUE_TOMORROW, get<Datastore>().taskDueFilter)
    }
}
