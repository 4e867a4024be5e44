/*
 * Robolectric tests of list jobs that change data or start another screen: sorting, the colour
 * field, changing a field, logging a call, the FAB's actions sheet, acting on tasks, and paging.
 * Each test logs in with logInToHome and opens the contacts list (collection "0") or the task
 * list. It then checks either the server's JSON read with standInGet, or the intent the screen
 * started, caught by nextStarted. Pickers, the sort and colour selectors and the change-field
 * editor are built from the intent their caller started. Their result is handed back with
 * receiveResult, because Robolectric does not connect separately built activities. The private
 * helpers build on one another: act selects rows, then opens the sheet; setPriority and
 * sortDescending walk an editor through to its confirm.
 */
package com.jalrodex.android.ui.home

import com.jalrodex.android.settle
import com.jalrodex.android.ui.quickview.clickRow
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.ui.home.calllogger.CallLoggerActivity
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.home.changefield.ChangeFieldActivity
import com.jalrodex.android.ui.home.colorfieldselector.ColorFieldSelectorActivity
import com.jalrodex.android.ui.home.objectlist.ObjectListActivity
import com.jalrodex.android.ui.home.sortfieldselector.SortFieldSelectorActivity
import com.jalrodex.android.ui.home.taskcollection.TasksActivity
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.quickview.QuickViewActivity
import com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorActivity
import com.jalrodex.android.ui.tasks.createtask.CreateTaskActivity
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The list jobs that change data or hand on: sort (a list's and a widget's), the colour
 * field, change a field (on picked contacts or a whole group), log a call, the actions sheet, act on
 * tasks; each checked on the REST stand-in's store or on the intent the screen starts.
 */
@RunWith(RobolectricTestRunner::class)
class ListEditJobsTest {

    /**
     * JUnit applies the rule around each test; standIn.server gives the base URL that standInGet
     * and the PUT below call.
     */
    @get:Rule
    val standIn = StandInRule(paid = true)

    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Leaves out rows with a single text, so only object or task rows are compared.
     */
    private fun titles(list: RecyclerView) = rows(list).filter { it.size > 1 }.map { it.first() }

    /**
     * Opens collection "0", the list holding the five contacts these tests name.
     */
    private fun contacts() = start<ObjectListActivity>(Intent(app, ObjectListActivity::class.java).putExtra("Jalrodex:COLLECTION", "0"))

    private fun taskList(): TasksActivity {
        // Resets both saved task filters to ALL before the list starts, so it shows all five
        // seeded tasks.
        GlobalContext.get().get<Datastore>().run { taskDueFilter = TaskDueFilter.ALL; taskOwnerFilter = TaskOwnerFilter.ALL }
        return start(Intent(app, TasksActivity::class.java))
    }

    /** The task's status on the stand-in: 0 open, 1 completed, 2 cancelled. */
    private fun status(taskId: String) = Regex("\"status\":\"(\\d)\"").find(standInGet(standIn, "objects?objectID=1&ids=$taskId"))!!.groupValues[1]

    /**
     * Waits for the latest dialog to show, then presses its positive button. The cast requires an
     * AppCompat AlertDialog and throws for any other dialog.
     */
    private fun confirmDialog() {
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * The first child of the list's nav host is the list fragment, whose child manager holds the
     * bottom sheets.
     */
    private fun listFragment(list: ObjectListActivity) =
        list.supportFragmentManager.findFragmentById(R.id.object_list_nav_host)!!.childFragmentManager.fragments.first()

    /** The dialog of the bottom sheet that host shows under tag, laid out, once it shows text. */
    private fun sheet(host: Fragment, tag: String, text: String): View {
        var sheet: View? = null
        settle {
            // The dialog fragment is added asynchronously, so it is looked up again on every try.
            sheet = (host.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.window?.decorView
            // Measures and lays out the sheet's window, so that lists inside it create and bind
            // their rows before texts reads them.
            sheet?.run { measure(0, 0); layout(0, 0, 1080, 1920) }
            sheet != null && text in texts(sheet!!)
        }
        return sheet!!
    }

    /** Selects the named rows (a long press, then taps) and taps action in the sheet the FAB opens. */
    private fun act(list: ObjectListActivity, vararg names: String, action: String) {
        val rv = list.findViewById<RecyclerView>(R.id.objects_rv)
        // Waits until the list shows at least as many rows as there are names.
        rows(rv, names.size)
        // The long press on the first row starts selection; the taps after it add the other rows.
        surface(row(rv, names.first())).performLongClick()
        // surface finds the row's long-clickable view, which may be a child of the row and not the
        // row itself.
        names.drop(1).forEach { surface(row(rv, it)).performClick() }
        list.findViewById<View>(R.id.collection_fab).performClick()
        // tapText clicks the action's label, or its nearest parent that has a click listener.
        tapText(sheet(listFragment(list), "Jalrodex:ACTION_BOTTOM_SHEET", action), action)
    }

    /** In the change-field editor: picks the Priority field, then value in its list picker, and confirms. */
    private fun setPriority(editor: ChangeFieldActivity, value: String) {
        // The touch overlay opens the list of fields to change.
        editor.findViewById<View>(R.id.change_fields_touch_overlay).performClick()
        settle { editor.findViewById<RecyclerView>(R.id.fields_rv) != null }
        val fields = editor.findViewById<RecyclerView>(R.id.fields_rv)
        // Waits for at least three fields before tapping Priority.
        tap(row(fields.also { rows(it, 3) }, "Priority"))
        settle { editor.findViewById<TextView>(R.id.field_text)?.text.toString() == "Priority" }
        // The first child of field_container is the value input, and tapping it starts the
        // ListActivity picker.
        tap(editor.findViewById<ViewGroup>(R.id.field_container).getChildAt(0))
        val pick = nextStarted(editor)
        val picker = start<ListActivity>(pick)
        tap(row(picker.findViewById<RecyclerView>(R.id.list_rv).also { rows(it, 3) }, value))
        settle { picker.isFinishing }
        // Hands the picker's answer to the editor, matched to the intent the editor started.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        shadowOf(editor).clickMenuItem(R.id.menu_confirm)
        // setPriority returns only once the editor finishes after the confirm.
        settle { editor.isFinishing }
    }

    /** Each contact's name and the last text its row shows (its priority). */
    private fun shownPriorities(rv: RecyclerView) = rows(rv).filter { it.size > 1 }.associate { it.first() to it.last() }

    /** The priority of each contact on the stand-in, by id. */
    private fun priorities() = JsonParser.parseString(standInGet(standIn, "objects?objectID=0")).asJsonObject["data"].asJsonArray
        .associate { it.asJsonObject["id"].asString to it.asJsonObject["priority"].asString }

    /** The quick view's pager page at position, once it has a view. */
    private fun quickViewPage(quickView: QuickViewActivity, position: Int): Fragment {
        var page: Fragment? = null
        settle {
            // Lays the quick view out on each try, because its pager creates pages while it is
            // laid out.
            layout(quickView)
            // The primary navigation fragment of the quick view's nav host is the screen that
            // holds the pager.
            val quick = quickView.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
            // A page counts only once it exists under "f" plus the position and its view has been
            // created.
            page = quick?.childFragmentManager?.findFragmentByTag("f$position")?.takeIf { it.view != null }
            page != null
        }
        return page!!
    }

    /** The screen the quick view's More tab shows, once it shows text. */
    private fun moreTab(quickView: QuickViewActivity, text: String): Fragment {
        val tabs = quickView.findViewById<TabLayout>(R.id.tab_layout)
        // Waits for all three tabs before selecting index 2, the More tab.
        settle { tabs.tabCount == 3 }
        tabs.getTabAt(2)!!.select()
        var shown: Fragment? = null
        settle {
            // Goes from the More page through widget_tab_nav_container to the screen its nav host
            // shows now, which changes after a row is tapped.
            shown = quickViewPage(quickView, 2).childFragmentManager.findFragmentById(R.id.widget_tab_nav_container)?.childFragmentManager?.primaryNavigationFragment
            layout(quickView)
            // The text check makes the caller wait for the screen it expects, not an earlier one
            // still shown.
            shown?.view?.let { text in texts(it) } == true
        }
        // Runs what the screen posted on being laid out, before a tap can take it away.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return shown!!
    }

    /** On the sort screen [open] starts: picks [field] in the field picker, the descending tab, and confirms. */
    private fun sortDescending(open: Intent, field: String): SortFieldSelectorActivity {
        val sorter = start<SortFieldSelectorActivity>(open)
        // content_container becomes visible only once the sort screen has loaded.
        settle { sorter.findViewById<View>(R.id.content_container)?.visibility == View.VISIBLE }
        // The overlay opens the field picker inside the same window, so the field is found under
        // the sorter's decor view.
        sorter.findViewById<View>(R.id.sort_field_touch_overlay).performClick()
        settle { layout(sorter); field in texts(sorter.window.decorView) }
        tapText(sorter.window.decorView, field)
        settle { sorter.findViewById<TextView>(R.id.sort_field_input)?.text.toString() == field }
        // Tab 0 of the direction selector is the descending choice.
        sorter.findViewById<TabLayout>(R.id.tab_selector_tab_layout).getTabAt(0)!!.select()
        sorter.tapMenu(R.id.sort_field_selector_toolbar, R.id.menu_confirm)
        // The caller reads the sorter's resultCode once it is finishing.
        settle { sorter.isFinishing }
        return sorter
    }

    @Test
    fun `sorting contacts by a field picked in the field picker, descending, saves it and the list follows`() {
        logInToHome()
        val list = contacts()
        val rv = list.findViewById<RecyclerView>(R.id.objects_rv)
        // Compared sorted, because the starting order is not what this test checks.
        assertEquals(listOf("Ada Brandt", "Bruno Castell", "Chiara Dunmore", "Elin Petrov", "Dev Okafor").sorted(), titles(rv).sorted())

        list.tapMenu(R.id.objects_toolbar, R.id.menu_sort)
        val open = nextStarted(list)
        val sorter = sortDescending(open, "City")
        // The saved sort is read back from the collection's info on the server.
        assertTrue(standInGet(standIn, "objects/getInfo?objectID=0").contains("\"sort\":\"city\",\"sortDisp\""))

        // Only the result code goes back; the list then reloads in the saved order.
        shadowOf(list).receiveResult(open, shadowOf(sorter).resultCode, null)
        // The expected order is the five contacts by city, descending.
        settle { titles(rv) == listOf("Elin Petrov", "Ada Brandt", "Chiara Dunmore", "Dev Okafor", "Bruno Castell") }
    }

    @Test
    fun `changing a field on picked contacts sends the value picked in its picker, and the list shows it`() {
        logInToHome()
        // Ids "2" and "4" are Bruno Castell and Dev Okafor, by the ids the sheet tests expect for
        // the other contacts. The null means no group.
        val editor = start<ChangeFieldActivity>(ChangeFieldActivity.getIntent(app, "0", arrayListOf("2", "4"), null))
        setPriority(editor, "Low")
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        // A fresh contacts list is opened, so it reads the priorities after the change.
        val rv = contacts().findViewById<RecyclerView>(R.id.objects_rv)
        val priorities = rows(rv, 5).filter { it.size > 1 }.associate { it.first() to it.last() }
        assertEquals(listOf("High", "Low", "Low", "Low", "High"), listOf("Ada Brandt", "Bruno Castell", "Chiara Dunmore", "Dev Okafor", "Elin Petrov").map { priorities[it] })
    }

    @Test
    fun `logging a call checks direction, subject and details, then saves what the form holds`() {
        logInToHome()
        // Opens the call logger for object "3" of collection "0", Chiara Dunmore.
        val logger = start<CallLoggerActivity>(CallLoggerActivity.getIntent(app, "0", "3"))
        settle { logger.findViewById<View>(R.id.call_logger_toolbar)?.isShown == true }
        // Confirming the empty form must mark every required field.
        logger.tapMenu(R.id.call_logger_toolbar, R.id.menu_confirm)
        fun error(layout: Int) = logger.findViewById<TextInputLayout>(layout).error?.toString()
        settle { error(R.id.call_logger_details_input_layout) != null }
        // All three layouts show an error: subject, direction and details.
        assertEquals(3, listOf(R.id.call_logger_subject_input_layout, R.id.call_logger_direction_input_layout, R.id.call_logger_details_input_layout).mapNotNull(::error).size)

        logger.findViewById<TextView>(R.id.call_logger_subject_input).text = "Order follow-up"
        logger.findViewById<TextView>(R.id.call_logger_details_input).text = "Wants the invoice again"
        // The overlay opens the direction choice; direction_outgoing appears only after that.
        logger.findViewById<View>(R.id.call_logger_direction_touch_overlay).performClick()
        settle { logger.findViewById<View>(R.id.direction_outgoing)?.isShown == true }
        logger.findViewById<View>(R.id.direction_outgoing).performClick()
        // Waits until the chosen direction has filled the input before confirming.
        settle { logger.findViewById<TextView>(R.id.call_logger_direction_input)?.text?.isNotEmpty() == true }
        logger.tapMenu(R.id.call_logger_toolbar, R.id.menu_confirm)
        settle { logger.isFinishing }
        // The record listed under objectID=12 must hold contact 3 and the details, with the
        // direction in front.
        assertTrue(standInGet(standIn, "objects?objectID=12").contains("\"contact_id\":\"3\",\"data\":\"Outgoing call: Wants the invoice again\""))
    }

    @Test
    fun `selected tasks are completed through the deferred work, and a cancel is undone`() {
        logInToHome()
        val tasks = taskList()
        val rv = tasks.findViewById<RecyclerView>(R.id.objects_rv)
        // Waits for all five tasks before selecting any.
        rows(rv, 5)
        // Selects task 1, then task 3 ("Book a site visit"), and completes both through the
        // selection toolbar.
        surface(row(rv, "Call back about the order")).performLongClick()
        surface(row(rv, "Book a site visit")).performClick()
        tasks.tapMenu(R.id.inner_toolbar, R.id.menu_tasks_complete)
        confirmDialog()
        // The longer 15-second limit leaves room for the deferred work to reach the server; status
        // "1" is completed.
        settle(15_000) { status("1") == "1" && status("3") == "1" }

        // "Renewal check" is task 5, whose cancel is then undone from the snackbar.
        surface(row(rv, "Renewal check")).performLongClick()
        tasks.tapMenu(R.id.inner_toolbar, R.id.menu_tasks_cancel)
        confirmDialog()
        settle { tasks.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.isShown == true }
        tasks.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // Advances the main looper by ten seconds, so any delayed cancel would have run before the
        // status is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        assertEquals("0", status("5"))
    }

    @Test
    fun `a row's checkbox completes a task without outcomes and opens the outcome of one with them`() {
        logInToHome()
        val tasks = taskList()
        val rv = tasks.findViewById<RecyclerView>(R.id.objects_rv)
        rows(rv, 5)
        // Task 3's checkbox completes it directly on the server.
        row(rv, "Book a site visit").findViewById<View>(R.id.task_completed).performClick()
        settle(15_000) { status("3") == "1" }

        // Task 1's template has a completion rule and form.
        row(rv, "Call back about the order").findViewById<View>(R.id.task_completed).performClick()
        // Task 1's checkbox starts the task editor instead of completing it.
        assertEquals(TaskEditorActivity::class.java.name, nextStarted(tasks).component!!.className)
        // Task 1 is still open on the server.
        assertEquals("0", status("1"))
    }

    @Test
    fun `the actions sheet hands e-mail to the platform, opens the tag editor, and deletes the selected contacts`() {
        logInToHome()
        val list = contacts()
        val rv = list.findViewById<RecyclerView>(R.id.objects_rv)
        // A local act bound to this list, which calls the class's act.
        fun act(vararg names: String, action: String) = this@ListEditJobsTest.act(list, *names, action = action)

        act("Ada Brandt", "Dev Okafor", action = "Send email")
        val email = nextStarted(list)
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // Both selected contacts' addresses go into EXTRA_EMAIL of an ACTION_SENDTO intent.
        assertEquals(listOf("ada.brandt@example.test", "dev.okafor@example.test"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())

        act("Ada Brandt", action = "Add or remove tags")
        assertEquals(com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorActivity::class.java.name, nextStarted(list).component!!.className)
        // Back is pressed on the list before each next action.
        list.onBackPressed()

        act("Bruno Castell", "Chiara Dunmore", action = "Delete")
        confirmDialog()
        // Polls the server for up to 15 seconds until neither deleted name is listed.
        settle(15_000) { !standInGet(standIn, "objects?objectID=0").contains("Bruno") && !standInGet(standIn, "objects?objectID=0").contains("Chiara") }
        // The list itself shows only the three contacts left.
        assertEquals(listOf("Ada Brandt", "Dev Okafor", "Elin Petrov"), titles(rv).sorted())
    }

    @Test
    fun `paging - a collection's pages come a page size at a time, next and previous`() {
        logInToHome()
        val objects = GlobalContext.get().get<com.jalrodex.android.ui.home.objectlist.ObjectListViewModel>()
        // An empty observer gives uiModel an active observer, so LiveData built from other sources
        // updates with no screen observing it.
        objects.uiModel.observeForever { }
        // A page size of 2 splits the five contacts into the pages [1, 2], [3, 4] and [5].
        objects.init(app, "0", pageSize = 2, selectionEnabled = false)
        fun page() = objects.uiModel.value?.items.orEmpty().filterIsInstance<com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel.Object>().map { it.id }
        fun paging() = objects.uiModel.value?.items.orEmpty().filterIsInstance<com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel.Paging>().single().paging
        settle { page() == listOf("1", "2") }
        // On the first page, previous is off and next is on.
        assertEquals(false to true, paging().previousButtonEnabled to paging().nextButtonEnabled)
        // The count is of objects, the paging row left out.
        assertEquals(5, objects.uiModel.value!!.totalCount)
        objects.onNextPageTapped(); settle { page() == listOf("3", "4") }
        objects.onNextPageTapped(); settle { page() == listOf("5") }
        // On the last page, previous is on and next is off.
        assertEquals(true to false, paging().previousButtonEnabled to paging().nextButtonEnabled)
        objects.onPreviousPageTapped(); settle { page() == listOf("3", "4") }
    }

    @Test
    fun `the actions sheet hands a text message to the platform, asking first when some have no number, and the quick view's sheet a call`() {
        logInToHome()
        // Gives contact 1, Ada Brandt, a text number on the server before the list loads. Bruno
        // Castell has none, so the sheet asks for confirmation first.
        val put = okhttp3.Request.Builder().url(standIn.server.baseUrl() + "objects")
            .put("""{"objectID":"0","id":"1","sms_number":"+15550100201"}""".toRequestBody("application/json".toMediaType())).build()
        GlobalContext.get().get<okhttp3.OkHttpClient>().newCall(put).execute().close()
        val list = contacts()
        act(list, "Ada Brandt", "Bruno Castell", action = "Send text message")
        confirmDialog()
        val sms = nextStarted(list)
        // Only Ada Brandt's number reaches the smsto: data.
        assertEquals(Intent.ACTION_SENDTO to "smsto:+15550100201", sms.action to sms.dataString)
        list.onBackPressed()

        tap(row(list.findViewById(R.id.objects_rv), "Elin Petrov"))
        val quickView = start<QuickViewActivity>(nextStarted(list))
        // Page 0 of the quick view is the overview, which owns the fields FAB and its sheet.
        val overview = quickViewPage(quickView, 0)
        // Waits until Elin Petrov's fields show before opening the sheet.
        settle { layout(quickView); "elin.petrov@example.test" in texts(overview.requireView()) }
        overview.requireView().findViewById<View>(R.id.fields_fab).performClick()
        tapText(sheet(overview, "Jalrodex:ACTION_BOTTOM_SHEET", "Call"), "Call")
        val call = nextStarted(quickView)
        // The dialled number is the scheme-specific part of the tel data.
        assertEquals(Intent.ACTION_DIAL to "+15550100105", call.action to call.data!!.schemeSpecificPart)
    }

    @Test
    fun `the actions sheet opens the campaign and sequence editors, the task form, the call logger for one contact only and the field editor`() {
        logInToHome()
        val list = contacts()
        val both = arrayOf("Ada Brandt", "Dev Okafor")
        // Sorted ids from the "Jalrodex:OBJECT_IDS" string array list extra, or null if it is
        // absent.
        fun ids(intent: Intent) = intent.getStringArrayListExtra("Jalrodex:OBJECT_IDS")?.sorted()
        // Each subscription action must open the subscription editor with its own subscription id
        // and the two contacts' ids.
        for ((action, subscription) in listOf("Add or remove campaigns" to "140", "Add or remove sequences" to "5")) {
            act(list, *both, action = action)
            val editor = nextStarted(list)
            assertEquals(SubscriptionEditorActivity::class.java.name, editor.component!!.className)
            assertEquals(subscription to listOf("1", "4"), editor.getStringExtra("Jalrodex:SUBSCRIPTION_ID") to ids(editor))
            list.onBackPressed()
        }

        // "Add task" opens a second sheet, tagged "Jalrodex:ADD_TAGS", which offers the task
        // types.
        act(list, *both, action = "Add task")
        val types = sheet(listFragment(list), "Jalrodex:ADD_TAGS", "Quick task")
        // Waits until quick_task has its click listener before clicking it.
        settle { types.findViewById<View>(R.id.quick_task).hasOnClickListeners() }
        types.findViewById<View>(R.id.quick_task).performClick()
        val task = nextStarted(list)
        assertEquals(CreateTaskActivity::class.java.name, task.component!!.className)
        // Here the ids come as a String array, not a list extra, so they are read with
        // getStringArrayExtra.
        assertEquals(listOf("1", "4"), task.getStringArrayExtra("Jalrodex:OBJECT_IDS")!!.sorted())
        // The names arrive joined by commas and are compared as a set, because their order is not
        // checked.
        assertEquals(setOf("Ada Brandt", "Dev Okafor"), task.getStringExtra("Jalrodex:SELECTED_OBJECT_TEXT")!!.split(",").toSet())
        list.onBackPressed()

        // A call is logged for one contact at a time.
        act(list, *both, action = "Log call")
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        // With two contacts selected, "Log call" shows a dialog with "Too many records" instead of
        // starting the logger.
        assertTrue("Too many records" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        confirmDialog()
        list.onBackPressed()
        act(list, "Chiara Dunmore", action = "Log call")
        val logger = nextStarted(list)
        // With one contact selected, the logger starts with that contact's id, "3".
        assertEquals(CallLoggerActivity::class.java.name to "3", logger.component!!.className to logger.getStringExtra("Jalrodex:OBJECT_ID"))
        list.onBackPressed()

        act(list, *both, action = "Change field")
        val change = nextStarted(list)
        assertEquals(ChangeFieldActivity::class.java.name, change.component!!.className)
        // Rows picked one by one send their ids and no "Jalrodex:GROUP_ID" extra, unlike a whole
        // selected group.
        assertEquals(listOf("1", "4") to false, ids(change) to change.hasExtra("Jalrodex:GROUP_ID"))
    }

    @Test
    fun `sorting a company's Contacts widget saves the widget's sort, and the widget follows`() {
        logInToHome()
        val companies = start<ObjectListActivity>(Intent(app, ObjectListActivity::class.java).putExtra("Jalrodex:COLLECTION", "150"))
        // The company's row starts its quick view.
        tap(row(companies.findViewById(R.id.objects_rv), "Northwind Outfitters"))
        val quickView = start<QuickViewActivity>(nextStarted(companies))
        // Opens the More tab once it lists "Contacts", then taps that row to open the widget.
        clickRow(moreTab(quickView, "Contacts").requireView(), "Contacts")
        // Waits until the More tab's nav host shows the widget, which lists Chiara Dunmore.
        val widget = moreTab(quickView, "Chiara Dunmore")
        // Keeps only the two names, in display order, so the sort can be read from their order.
        val names = { texts(widget.requireView()).filter { it == "Ada Brandt" || it == "Chiara Dunmore" } }
        assertEquals(listOf("Ada Brandt", "Chiara Dunmore"), names())

        // The sort comes from the widget's own toolbar, not the list's.
        widget.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.widget_toolbar).menu.performIdentifierAction(R.id.menu_sort, 0)
        val open = nextStarted(quickView)
        val sorter = sortDescending(open, "First Name")
        // The widget's sort is saved on the company collection's info as sortField and sortDir.
        assertTrue(standInGet(standIn, "objects/getInfo?objectID=150").contains("\"sortField\":\"firstname\",\"sortDir\":\"desc\""))

        shadowOf(quickView).receiveResult(open, shadowOf(sorter).resultCode, null)
        // Lays out on each try, until the widget lists the names by first name, descending.
        settle { layout(quickView); names() == listOf("Chiara Dunmore", "Ada Brandt") }
    }

    @Test
    fun `choosing the colour field saves it, and the rows show its colours, or none`() {
        logInToHome()
        val list = contacts()
        val rv = list.findViewById<RecyclerView>(R.id.objects_rv)
        // For each row, child 0 is the colour bar. Its ColorDrawable colour is taken if the bar is
        // visible, and null if it is not.
        fun bars(): Map<String, Int?> {
            rows(rv, 5)
            return (0 until rv.childCount).map { rv.getChildAt(it) as ViewGroup }.filter { texts(it).size > 1 }.associate { row ->
                texts(row).first() to row.getChildAt(0).takeIf { it.visibility == View.VISIBLE }?.let { (it.background as ColorDrawable).color }
            }
        }
        // Walks the colour selector: opens the picker, picks the option, confirms, and hands the
        // result back to the list.
        fun choose(option: String) {
            list.tapMenu(R.id.objects_toolbar, R.id.menu_color)
            val open = nextStarted(list)
            val selector = start<ColorFieldSelectorActivity>(open)
            // The input's helper text is set only once the selector has loaded.
            settle { selector.findViewById<TextInputLayout>(R.id.color_field_input_layout)?.helperText != null }
            selector.findViewById<View>(R.id.color_field_touch_overlay).performClick()
            val pick = nextStarted(selector)
            val picker = start<ListActivity>(pick)
            tap(row(picker.findViewById<RecyclerView>(R.id.list_rv).also { rows(it, 2) }, option))
            settle { picker.isFinishing }
            shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
            selector.tapMenu(R.id.color_field_selector_toolbar, R.id.menu_confirm)
            settle { selector.isFinishing }
            shadowOf(list).receiveResult(open, shadowOf(selector).resultCode, null)
        }
        // Parsed to ARGB ints, so they compare with ColorDrawable.color.
        val red = Color.parseColor("#F44336")
        val amber = Color.parseColor("#FFC107")
        val green = Color.parseColor("#4CAF50")
        // The colours each contact's bar shows before any change.
        val colours = mapOf("Ada Brandt" to red, "Bruno Castell" to amber, "Chiara Dunmore" to green, "Dev Okafor" to amber, "Elin Petrov" to red)
        assertEquals(colours, bars())

        choose("None")
        // "None" is saved as an empty colorField.
        assertTrue(standInGet(standIn, "objects/getInfo?objectID=0").contains("\"colorField\":\"\""))
        // With no colour field, every bar is hidden, so every value is null.
        settle { bars().values.all { it == null } }

        choose("Priority")
        assertTrue(standInGet(standIn, "objects/getInfo?objectID=0").contains("\"colorField\":\"priority\""))
        // Choosing Priority brings back the same colours as at the start.
        settle { bars() == colours }
    }

    @Test
    fun `changing a field on a whole selected group sends the group, and the list shows the new value`() {
        logInToHome()
        val list = contacts()
        val rv = list.findViewById<RecyclerView>(R.id.objects_rv)
        list.findViewById<View>(R.id.group_container).performClick()
        val pick = nextStarted(list)
        val picker = start<DropdownListActivity>(pick)
        // Waits for at least two groups before picking Portland.
        tap(row(picker.findViewById<RecyclerView>(R.id.dropdown_rv).also { rows(it, 2) }, "Portland"))
        settle { picker.isFinishing }
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        // The Portland group holds Ada Brandt and Chiara Dunmore.
        settle { titles(rv) == listOf("Ada Brandt", "Chiara Dunmore") }

        surface(row(rv, "Ada Brandt")).performLongClick()
        // A long press starts selection, then select-all selects the whole group.
        list.tapMenu(R.id.inner_toolbar, R.id.menu_select_all)
        list.findViewById<View>(R.id.collection_fab).performClick()
        tapText(sheet(listFragment(list), "Jalrodex:ACTION_BOTTOM_SHEET", "Change field"), "Change field")
        val open = nextStarted(list)
        // The whole group goes as "Jalrodex:GROUP_ID" 2; getIntExtra would give 0 if the extra
        // were missing.
        assertEquals(2, open.getIntExtra("Jalrodex:GROUP_ID", 0))
        val editor = start<ChangeFieldActivity>(open)
        setPriority(editor, "Medium")
        // Read from the server right after the editor finishes, before the list refreshes.
        assertEquals(mapOf("1" to "2", "2" to "2", "3" to "2", "4" to "2", "5" to "3"), priorities())

        // Handing back the editor's result makes the list reload and show the new value.
        shadowOf(list).receiveResult(open, shadowOf(editor).resultCode, null)
        settle { shownPriorities(rv) == mapOf("Ada Brandt" to "Medium", "Chiara Dunmore" to "Medium") }
    }
}
