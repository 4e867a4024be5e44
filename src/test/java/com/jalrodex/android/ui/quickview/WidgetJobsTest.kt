/*
 * Drives the object detail screens end to end under Robolectric. Each test logs in, opens the
 * object list or the quick view, and acts on real views through long clicks, toolbar menus, drag
 * gestures built by hand, and typed search text. It then checks both the screen and what the
 * server reports through standInCall. Robolectric records activities started for a result instead
 * of launching them, so the tests take each recorded intent, build that activity themselves and
 * hand its result back with receiveResult. Asynchronous effects are checked inside wait, which
 * keeps the main looper running until the condition holds. The tall screen from Config lets long
 * lists lay out many rows at once, which the row lookups need because they only search laid-out
 * children.
 */
package com.jalrodex.android.ui.quickview

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.ui.assign.AssignTaskActivity
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.editfields.EditFieldsActivity
import com.jalrodex.android.ui.home.colorfieldselector.ColorFieldSelectorActivity
import com.jalrodex.android.ui.home.logInToHome
import com.jalrodex.android.ui.home.objectlist.ObjectListActivity
import com.jalrodex.android.ui.home.sortfieldselector.SortFieldSelectorActivity
import com.jalrodex.android.ui.home.surface
import com.jalrodex.android.ui.home.tapText
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetFragment
import com.jalrodex.android.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Jobs of the object detail screens around widgets and displayed fields, each from
 * log-in on the stand-in's account (made paid by the rule) and the screen that opens the job:
 * the object list, or the quick view as the object list opens it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h3000dp")
class WidgetJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    // --- displayed fields ---

    @Test
    fun `the object list's displayed fields lose one and are reordered by drag, saved through saveListFields`() {
        // The list and the intent it started are kept alongside the editor, because the editor's
        // result has to be handed back to the list later.
        val (list, open, edit) = openListFieldsEditor()
        val rv = edit.findViewById<RecyclerView>(R.id.edit_fields_rv)
        wait { titles(rv) == listOf("Name", "Email", "Office Phone", "Priority") }
        // A long click on the touch overlay starts multi-select, whose toolbar carries the delete
        // item for the selected row.
        rowOf(rv, "Priority").findViewById<View>(R.id.touch_overlay).performLongClick()
        toolbarMenu(edit.findViewById<View>(R.id.multi_select_toolbar).findViewById(R.id.inner_toolbar), R.id.menu_delete)
        wait { titles(rv) == listOf("Name", "Email", "Office Phone") }
        // The drag uses the header_tl handle and ends just past Name's top edge, so Office Phone
        // takes Name's place.
        drag(rv, "Office Phone", "Name", R.id.header_tl)
        wait { titles(rv) == listOf("Office Phone", "Name", "Email") }
        toolbarMenu(edit.findViewById(R.id.edit_fields_toolbar), R.id.menu_confirm)
        wait { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // The saved keys follow the new order without priority: the titles Office Phone, Name,
        // Email map to office_phone, fn, email.
        assertEquals(listOf("office_phone", "fn", "email"), strings(info("0")["listFields"]))
        // The editor's result is handed to the list by hand, and the row check below depends on
        // this result arriving.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null)
        val objects = list.findViewById<RecyclerView>(R.id.objects_rv)
        // If a text is missing, indexOf gives -1. A missing phone then falls outside 0 until the
        // e-mail's index, and a missing e-mail leaves that range empty, so either way the check
        // fails.
        wait { rowOrNull(objects, "Ada Brandt")?.let { texts(it) }?.let { "Priority" !in it && "High" !in it && it.indexOf("+1 555-010-0101") in 0 until it.indexOf("ada.brandt@example.test") } == true }
    }

    @Test
    fun `adding a list field is off at ten fields and on again below ten`() {
        // Ten list fields are saved on the server before the editor opens, so the editor starts at
        // the limit.
        standInCall(standIn, "Collection/saveListFields", "POST", """{"objectID":"0","listFields":["fn","firstname","lastname","title","email","sms_number","office_phone","company","priority","city"]}""")
        val edit = openListFieldsEditor().third
        val rv = edit.findViewById<RecyclerView>(R.id.edit_fields_rv)
        val fab = edit.findViewById<View>(R.id.edit_fields_fab)
        wait { titles(rv).size == 10 }
        // With ten fields the add button is off; removing City brings it back at nine.
        assertFalse(fab.isEnabled)
        rowOf(rv, "City").findViewById<View>(R.id.touch_overlay).performLongClick()
        toolbarMenu(edit.findViewById<View>(R.id.multi_select_toolbar).findViewById(R.id.inner_toolbar), R.id.menu_delete)
        wait { titles(rv).size == 9 && fab.isEnabled }
    }

    @Test
    fun `a widget's displayed fields are reordered, saved through updateWidgetFields and shown in that order`() {
        // Opens object 1 of collection 150 in Show mode.
        val quickView = openQuickView("150", "1")
        val widget = openWidget(quickView, "Contacts")
        // Waiting for a record means the widget's list and toolbar are ready before its menu is
        // used.
        wait { rowOrNull(widgetList(widget), "Ada Brandt") != null }
        toolbarMenu(widget.requireView().findViewById(R.id.widget_toolbar), R.id.menu_displayed_fields)
        // Robolectric records the start on the hosting activity's shadow, and the editor is built
        // by hand from that intent.
        val started = shadowOf(quickView).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(EditFieldsActivity::class.java, started.intent).setup().get()
        val rv = edit.findViewById<RecyclerView>(R.id.edit_fields_rv)
        wait { titles(rv) == listOf("Email", "Office Phone") }
        drag(rv, "Office Phone", "Email", R.id.header_tl)
        wait { titles(rv) == listOf("Office Phone", "Email") }
        toolbarMenu(edit.findViewById(R.id.edit_fields_toolbar), R.id.menu_confirm)
        wait { edit.isFinishing }
        // The widget's options already hold the new order when the editor finishes, before the
        // quick view is told.
        assertEquals(listOf("office_phone", "email"), strings(widgetOptions("150", "contacts")["fields"]))
        // Passes on whatever result code the editor set; the reordered row check below depends on
        // this hand-off.
        shadowOf(quickView).receiveResult(started.intent, shadowOf(edit).resultCode, null)
        wait { texts(rowOf(widgetList(widget), "Ada Brandt")).let { it.indexOf("+1 555-010-0101") in 0 until it.indexOf("ada.brandt@example.test") } }
    }

    // --- field picker ---

    @Test
    fun `the field picker lists the fieldeditor sections, opens a related collection's fields and returns the nested pick`() {
        // Only the editor is needed from the Triple here.
        val edit = openListFieldsEditor().third
        val rv = edit.findViewById<RecyclerView>(R.id.edit_fields_rv)
        wait { titles(rv).size == 4 }
        // The add button opens the field picker over the editor.
        edit.findViewById<View>(R.id.edit_fields_fab).performClick()
        var picker = pickerList(edit)
        wait { "Contact Information" in texts(picker) && "Company" in texts(picker) }
        // The picker's texts are printed to help when a later wait fails; the print does not
        // change the outcome.
        println("Field picker: ${texts(picker)}")
        // Email is already a displayed field, and the picker does not offer it.
        assertFalse("Email" in texts(picker))
        // The caret opens the related collection's own fields in a nested picker instead of
        // picking the Company row.
        rowOf(picker, "Company").findViewById<View>(R.id.caret).performClick()
        // The picker list is looked up again on each poll, and the newest one is kept in picker
        // for the click below.
        wait { pickerList(edit).let { picker = it; "Company Information" in texts(it) && "Industry" in texts(it) } }
        println("Nested picker: ${texts(picker)}")
        clickRow(picker, "Industry")
        // A nested pick shows as parent >> field; the editor list is looked up afresh each poll,
        // and a null lookup just fails that poll.
        wait { edit.findViewById<RecyclerView>(R.id.edit_fields_rv)?.let { "Company >> Industry" in titles(it) } == true }
        toolbarMenu(edit.findViewById(R.id.edit_fields_toolbar), R.id.menu_confirm)
        wait { edit.isFinishing }
        // The nested pick is saved as company//industry, after the four fields already shown.
        assertEquals(listOf("fn", "email", "office_phone", "priority", "company//industry"), strings(info("0")["listFields"]))
    }

    // --- widget previews ---

    @Test
    fun `the More tab's widgets are reordered by drag in settings, saved through updateWidgetOrderVisibilitySettings, and searched`() {
        val quickView = openQuickView("150", "1")
        val previews = moreTab<Fragment>(quickView)
        val rv = previews.requireView().findViewById<RecyclerView>(R.id.widgets_rv)
        // The More tab lists the previews in their saved order.
        wait { widgetNames(rv) == listOf("Contacts", "Tasks", "Notes") }
        val toolbar = previews.requireView().findViewById<Toolbar>(R.id.widgets_toolbar)
        // Settings mode shows a drag handle on each preview, which the next wait checks before
        // dragging by it.
        toolbarMenu(toolbar, R.id.menu_settings)
        wait { rowOf(rv, "Notes").findViewById<View>(R.id.drag_handle).isShown }
        // Moves Notes from the bottom to above Contacts.
        drag(rv, "Notes", "Contacts", R.id.drag_handle)
        toolbarMenu(toolbar, R.id.menu_confirm)
        // The saved order is read from element 2 of the map array in widgetSettings, polled until
        // it lists notes, contacts, tasks.
        wait { strings(info("150")["widgetSettings"].asJsonObject["map"].asJsonArray[2]) == listOf("notes", "contacts", "tasks") }
        wait { widgetNames(rv) == listOf("Notes", "Contacts", "Tasks") }

        // Opened again, the tab reads the saved order; its search filters the previews by name.
        val again = moreTab<Fragment>(Robolectric.buildActivity(QuickViewActivity::class.java, quickView.intent).setup().get()).requireView()
        // A second quick view built from the same intent reads the saved order afresh.
        val list = again.findViewById<RecyclerView>(R.id.widgets_rv)
        wait { widgetNames(list) == listOf("Notes", "Contacts", "Tasks") }
        toolbarMenu(again.findViewById(R.id.widgets_toolbar), R.id.menu_search)
        val search = again.findViewById<TextView>(R.id.search_et)
        // requestFocus is retried inside wait until the field is shown and takes focus.
        wait { search.isShown && search.requestFocus() }
        // no matches Notes despite its capital N, so the name filter ignores case; Contacts holds
        // on but not no.
        search.text = "no"
        wait { widgetNames(list) == listOf("Notes") }
        // Clearing the text brings back all three previews in the saved order.
        search.text = ""
        wait { widgetNames(list) == listOf("Notes", "Contacts", "Tasks") }
    }

    // --- a widget's records ---

    @Test
    fun `a widget's records come fifty a page, and are searched on the page and then on the server`() {
        (1..50).forEach { standInCall(standIn, "objects", "POST", """{"objectID":"0","firstname":"Extra","lastname":"Zed%02d","company":"1"}""".format(it)) }
        // The fifty contacts posted above are named Zed01 to Zed50 through %02d. Together with Ada
        // Brandt and Chiara Dunmore they make more than one page.
        val quickView = openQuickView("150", "1")
        val widget = openWidget(quickView, "Contacts")
        val rv = widgetList(widget)
        // 51 items is a full page of fifty records plus one more item; scrolling to position 50
        // shows the next-page control.
        wait { rv.adapter!!.itemCount == 51 }
        rv.scrollToPosition(50)
        wait { rowOrNull(rv, "Extra Zed48") != null && rv.findViewById<View>(R.id.pager_next_iv)?.isShown == true }
        rv.findViewById<View>(R.id.pager_next_iv).performClick()
        // Page two holds the two records past the first fifty, Zed49 and Zed50, and no longer Ada
        // Brandt.
        wait { rowOrNull(rv, "Extra Zed50") != null && rowOrNull(rv, "Extra Zed49") != null && rowOrNull(rv, "Ada Brandt") == null }
        println("Page 2: ${texts(rv)}")

        toolbarMenu(widget.requireView().findViewById(R.id.widget_toolbar), R.id.menu_search)
        val search = widget.requireView().findViewById<TextView>(R.id.search_et)
        wait { search.isShown && search.requestFocus() }
        // The search first filters the loaded page, and zed50 matches Extra Zed50 whatever the
        // case.
        search.text = "zed50"
        wait { rowOrNull(rv, "Extra Zed50") != null && rowOrNull(rv, "Extra Zed49") == null }
        // Chiara is on page one, not on this page, so the local filter leaves no Extra rows.
        search.text = "chiara"
        wait { rowOrNull(rv, "Extra Zed50") == null }
        // Searching all records goes to the server, which finds Chiara Dunmore but not Ada Brandt.
        widget.requireView().findViewById<View>(R.id.search_all_record_text).performClick()
        wait { rowOrNull(rv, "Chiara Dunmore") != null && rowOrNull(rv, "Ada Brandt") == null }
    }

    // --- tasks in a widget ---

    @Test
    fun `tasks in a widget are completed, reopened and cancelled from the selection menu`() {
        // Only the widget is used here.
        val widget = openTasksWidget().second
        val rv = widgetList(widget)
        // Each action long-clicks the row's surface to start selection, picks the menu item and
        // confirms the dialog that follows.
        fun act(task: String, menuItem: Int) {
            wait { rowOrNull(rv, task) != null }
            surface(rowOf(rv, task)).performLongClick()
            toolbarMenu(widget.requireView().findViewById<View>(R.id.multi_select_toolbar).findViewById(R.id.inner_toolbar), menuItem)
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        act("Quick A", R.id.menu_tasks_complete)
        // Task 6 is Quick A: completing it sets status 1 and reopening sets 0; cancelling task 7,
        // Quick B, sets 2.
        wait { task("6")["status"].asString == "1" }
        act("Quick A", R.id.menu_tasks_reopen)
        wait { task("6")["status"].asString == "0" }
        act("Quick B", R.id.menu_tasks_cancel)
        wait { task("7")["status"].asString == "2" }
    }

    @Test
    fun `tasks in a widget are rescheduled and reassigned through their pickers, and filtered by owner and due date`() {
        val (quickView, widget) = openTasksWidget()
        val rv = widgetList(widget)
        fun select(task: String, menuItem: Int): Intent {
            wait { rowOrNull(rv, task) != null }
            surface(rowOf(rv, task)).performLongClick()
            toolbarMenu(widget.requireView().findViewById<View>(R.id.multi_select_toolbar).findViewById(R.id.inner_toolbar), menuItem)
            // The menu item starts a picker for result, and its intent is returned so the test can
            // answer it.
            return shadowOf(quickView).nextStartedActivityForResult.intent
        }
        // A fixed UTC time; the server stores it as epoch seconds, which the wait below compares.
        val due = ZonedDateTime.of(2031, 5, 6, 9, 30, 0, 0, ZoneId.of("UTC"))
        val picker = select("Quick A", R.id.menu_tasks_reschedule)
        assertEquals(DateTimePickerActivity::class.java.name, picker.component!!.className)
        // Answers as the date picker would, with the ZonedDateTime under its response key; a
        // confirm dialog then appears.
        shadowOf(quickView).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("Jalrodex:DATE_PICKER_RESPONSE", due))
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        wait { task("6")["date_due"].asString == due.toEpochSecond().toString() }

        val assign = select("Quick A", R.id.menu_tasks_reassign)
        assertEquals(AssignTaskActivity::class.java.name, assign.component!!.className)
        // The answer is user 3, and the server's owner field for task 6 becomes 3 once the dialog
        // is confirmed.
        shadowOf(quickView).receiveResult(assign, Activity.RESULT_OK, Intent().putExtra("Jalrodex:ASSIGN_RESPONSE", Assignee.User("3", "Tove Lindqvist")))
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        wait { task("6")["owner"].asString == "3" }

        val toolbar = widget.requireView().findViewById<Toolbar>(R.id.widget_toolbar)
        fun filter(menuItem: Int, choice: String) {
            // Each filter opens ListActivity for a choice, answered below with the enum constant's
            // name.
            toolbarMenu(toolbar, menuItem)
            val list = shadowOf(quickView).nextStartedActivityForResult.intent
            assertEquals(ListActivity::class.java.name, list.component!!.className)
            shadowOf(quickView).receiveResult(list, Activity.RESULT_OK, Intent().putStringArrayListExtra(ListActivity.KEY_SELECTION_RESULT, arrayListOf(choice)))
        }
        filter(R.id.menu_filter_owner, TaskOwnerFilter.ME.name)
        // Owner ME drops Quick A, just reassigned to user 3, and keeps Quick B and the existing
        // task.
        wait { rowOrNull(rv, "Quick A") == null && rowOrNull(rv, "Quick B") != null && rowOrNull(rv, "Call back about the order") != null }
        filter(R.id.menu_filter_due, TaskDueFilter.PAST_DUE.name)
        // Past due keeps Quick B, due two days ago, and drops Quick C, due tomorrow.
        wait { rowOrNull(rv, "Quick B") != null && rowOrNull(rv, "Quick C") == null }
        // Both choices persist in the Datastore from Koin, which openTasksWidget resets to ALL
        // before the widget opens.
        assertEquals(TaskOwnerFilter.ME to TaskDueFilter.PAST_DUE, GlobalContext.get().get<Datastore>().run { taskOwnerFilter to taskDueFilter })
    }

    // --- widget settings ---

    @Test
    fun `a widget's sort and colour field are saved through their selectors and applied to its list`() {
        val quickView = openQuickView("150", "1")
        val widget = openWidget(quickView, "Contacts")
        val rv = widgetList(widget)
        // Ada comes before Chiara by default, and Ada's row shows its colour stripe.
        wait { names(rv) == listOf("Ada Brandt", "Chiara Dunmore") }
        assertEquals(View.VISIBLE, stripe(rowOf(rv, "Ada Brandt")).visibility)
        val toolbar = widget.requireView().findViewById<Toolbar>(R.id.widget_toolbar)

        toolbarMenu(toolbar, R.id.menu_sort)
        val sort = shadowOf(quickView).nextStartedActivityForResult.intent
        val sorter = Robolectric.buildActivity(SortFieldSelectorActivity::class.java, sort).setup().get()
        wait { sorter.findViewById<View>(R.id.content_container)?.visibility == View.VISIBLE }
        // The overlay opens the list of fields, and First Name is then tapped by its text.
        sorter.findViewById<View>(R.id.sort_field_touch_overlay).performClick()
        wait { "First Name" in texts(sorter.window.decorView) }
        tapText(sorter.window.decorView, "First Name")
        wait { sorter.findViewById<TextView>(R.id.sort_field_input)?.text.toString() == "First Name" }
        // Tab 0 of the direction selector is chosen, and the saved sortDir then reads desc.
        sorter.findViewById<TabLayout>(R.id.tab_selector_tab_layout).getTabAt(0)!!.select()
        toolbarMenu(sorter.findViewById(R.id.sort_field_selector_toolbar), R.id.menu_confirm)
        wait { sorter.isFinishing }
        assertEquals("firstname" to "desc", widgetOptions("150", "contacts").let { it["sortField"].asString to it["sortDir"].asString })
        shadowOf(quickView).receiveResult(sort, shadowOf(sorter).resultCode, null)
        // Sorted by first name in that direction, Chiara now comes before Ada.
        wait { names(rv) == listOf("Chiara Dunmore", "Ada Brandt") }

        toolbarMenu(toolbar, R.id.menu_color)
        val color = shadowOf(quickView).nextStartedActivityForResult.intent
        val selector = Robolectric.buildActivity(ColorFieldSelectorActivity::class.java, color).setup().get()
        wait { selector.findViewById<View>(R.id.color_field_touch_overlay) != null }
        selector.findViewById<View>(R.id.color_field_touch_overlay).performClick()
        // Idling lets the click's start of ListActivity be recorded before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle()
        val choice = shadowOf(selector).nextStartedActivityForResult.intent
        assertEquals(ListActivity::class.java.name, choice.component!!.className)
        // The answer is an empty selection list; the saved colorField then reads as an empty
        // string, and the stripe goes GONE.
        shadowOf(selector).receiveResult(choice, Activity.RESULT_OK, Intent().putStringArrayListExtra(ListActivity.KEY_SELECTION_RESULT, arrayListOf()))
        toolbarMenu(selector.findViewById(R.id.color_field_selector_toolbar), R.id.menu_confirm)
        wait { selector.isFinishing }
        assertEquals("", widgetOptions("150", "contacts")["colorField"].asString)
        shadowOf(quickView).receiveResult(color, shadowOf(selector).resultCode, null)
        wait { stripe(rowOf(rv, "Ada Brandt")).visibility == View.GONE }
    }

    // --- helpers ---

    /**
     * Waits until done holds, the main looper's clock running on meanwhile (list animations, posted
     * layouts); the screens here make many calls, and the build may share the machine.
     */
    private fun wait(done: () -> Boolean) = settle(30_000, done)

    /**
     * The Robolectric application, used as the context for intents built here.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Logs in, opens the contacts list as Home does and its displayed-fields editor from the menu. */
    private fun openListFieldsEditor(): Triple<ObjectListActivity, Intent, EditFieldsActivity> {
        logInToHome()
        // Collection 0 goes in the Jalrodex:COLLECTION extra, and the list is built and set up by
        // hand.
        val list = Robolectric.buildActivity(ObjectListActivity::class.java, Intent(app, ObjectListActivity::class.java).putExtra("Jalrodex:COLLECTION", "0")).setup().get()
        // One laid-out row means the list and its toolbar menu are ready.
        wait { list.findViewById<RecyclerView>(R.id.objects_rv).childCount > 0 }
        toolbarMenu(list.findViewById(R.id.objects_toolbar), R.id.menu_displayed_fields)
        // The intent the list started, kept so the editor's result can be handed back to the list.
        val open = shadowOf(list).nextStartedActivityForResult.intent
        return Triple(list, open, Robolectric.buildActivity(EditFieldsActivity::class.java, open).setup().get())
    }

    /** Three more tasks on Ada Brandt (Quick A due in an hour, Quick B two days past due, Quick C tomorrow), then her Tasks widget. */
    private fun openTasksWidget(): Pair<FragmentActivity, WidgetFragment> {
        // Due times are epoch seconds, as date_due is in the posted JSON.
        val now = System.currentTimeMillis() / 1000
        listOf("Quick A" to now + 3600, "Quick B" to now - 172800, "Quick C" to now + 86400).forEach { (subject, due) ->
            standInCall(standIn, "objects", "POST", """{"objectID":"1","subject":"$subject","owner":"1","contact_id":"1","object_type_id":"0","item_id":"","type":"2","status":"0","date_due":"$due"}""")
        }
        val quickView = openQuickView("0", "1")
        // Resets the persisted task filters so the widget opens showing all tasks.
        GlobalContext.get().get<Datastore>().run { taskDueFilter = TaskDueFilter.ALL; taskOwnerFilter = TaskOwnerFilter.ALL }
        val widget = openWidget(quickView, "Tasks")
        wait { listOf("Quick A", "Quick B", "Call back about the order").all { rowOrNull(widgetList(widget), it) != null } }
        return quickView to widget
    }

    /** Logs in on the stand-in's account and opens the quick view as the object list does, waiting as [wait] does. */
    private fun openQuickView(collectionId: String, objectId: String) = openQuickView(collectionId, QuickViewMode.Show(objectId))

    /** Opens the named widget from the More tab's previews. */
    private fun openWidget(quickView: FragmentActivity, name: String): WidgetFragment {
        // The previews must be current before the click; after it, moreTab is asked for a
        // WidgetFragment and waits until navigation shows one.
        val previews = moreTab<Fragment>(quickView)
        clickRow(previews.requireView(), name)
        return moreTab(quickView)
    }

    private fun widgetList(widget: WidgetFragment) = widget.requireView().findViewById<RecyclerView>(R.id.widget_rv)

    /** The fragment shown in the More tab's nested nav host, once it is of type T and has a view. */
    private inline fun <reified T : Fragment> moreTab(activity: FragmentActivity): T {
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // The quick view has three tabs, and index 2 is the More tab.
        wait { tabs.tabCount == 3 }
        tabs.getTabAt(2)!!.select()
        var found: T? = null
        wait {
            // Walks nested fragments: the nav host, its primary destination, the pager child
            // tagged f2 (ViewPager2's tag for position 2), then the More tab's own nav container
            // and its primary destination.
            val quick = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
            val more = quick?.childFragmentManager?.findFragmentByTag("f2")?.takeIf { it.view != null }
            found = more?.childFragmentManager?.findFragmentById(R.id.widget_tab_nav_container)?.childFragmentManager
                ?.primaryNavigationFragment?.takeIf { it is T && it.view != null } as T?
            found != null
        }
        return found!!
    }

    /** The field picker's list once shown (the outer one or a nested one). */
    private fun pickerList(edit: Activity): RecyclerView {
        var rv: RecyclerView? = null
        // isShown skips a picker list that exists but is not visible.
        wait { edit.findViewById<RecyclerView>(R.id.field_picker_rv)?.takeIf { it.isShown }?.also { rv = it } != null }
        return rv!!
    }

    /**
     * Drags the row showing [from] by its handle onto the row showing [to], as a finger does: down
     * on the handle, moves in small steps (the list laid out between them), up. The last move ends
     * just past the target's edge and the finger lifts at once, before the edge auto-scroll of
     * ItemTouchHelper (endless at the list's top in Robolectric) gets a frame.
     */
    private fun drag(rv: RecyclerView, from: String, to: String, handle: Int) {
        val looper = shadowOf(Looper.getMainLooper())
        // Waits for a settled layout and a measured handle, since coordinates read before layout
        // would be wrong.
        wait { !rv.isLayoutRequested && rowOf(rv, from).findViewById<View>(handle).width > 0 }
        val start = rowOf(rv, from)
        val target = rowOf(rv, to)
        val handleView = start.findViewById<View>(handle)
        val rvAt = IntArray(2).also { rv.getLocationInWindow(it) }
        val at = IntArray(2).also { handleView.getLocationInWindow(it) }
        // Positions are relative to the list, which receives the events directly: the handle's
        // centre minus the list's window position.
        val x = (at[0] - rvAt[0] + handleView.width / 2).toFloat()
        val y0 = (at[1] - rvAt[1] + handleView.height / 2).toFloat()
        // Travel ends one pixel past the target's edge. With start top 300 and target top 100,
        // moving up, it is 100 - 300 - 1 = -201.
        val travel = if (target.top < start.top) target.top - start.top - 1 else target.bottom - start.bottom + 1
        // Every event of the gesture shares this down time.
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            rv.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, y0)
        looper.idleFor(Duration.ofMillis(20))
        // Twenty steps, with 20 ms of looper time after each so the list lays out between moves.
        val steps = 20
        (1 until steps).forEach {
            send(MotionEvent.ACTION_MOVE, y0 + travel * it / steps.toFloat())
            looper.idleFor(Duration.ofMillis(20))
        }
        // No idle between the final move and the up, so the edge auto-scroll gets no frame.
        send(MotionEvent.ACTION_MOVE, y0 + travel)
        send(MotionEvent.ACTION_UP, y0 + travel)
        // Half a second of looper time lets the drop finish before callers check the list.
        looper.idleFor(Duration.ofMillis(500))
    }

    /** The list's row (a direct child) that shows text. */
    private fun rowOrNull(rv: RecyclerView, text: String): View? =
        (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { text in texts(it) }

    /**
     * Waits until such a row is laid out, so callers may ask before the list has loaded.
     */
    private fun rowOf(rv: RecyclerView, text: String): View {
        var row: View? = null
        wait { rowOrNull(rv, text)?.also { row = it } != null }
        return row!!
    }

    /** Each row's title (title_tv), top to bottom. */
    private fun titles(rv: RecyclerView): List<String> = children(rv).mapNotNull { it.findViewById<TextView>(R.id.title_tv)?.text?.toString() }

    /** The first text of each record row. */
    private fun names(rv: RecyclerView): List<String> = children(rv).mapNotNull { texts(it).firstOrNull() }

    /** The names of the widget previews shown (visible rows of height > 0). */
    private fun widgetNames(rv: RecyclerView): List<String> =
        if (!rv.isShown) emptyList() else children(rv).filter { it.height > 0 }.mapNotNull { it.findViewById<TextView>(R.id.title_tv)?.takeIf { t -> t.isShown }?.text?.toString() }

    /**
     * Sorted by top so the order follows the screen rather than the child index, which can differ
     * after moves.
     */
    private fun children(rv: RecyclerView): List<View> = (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { it.top }

    /** The highlight-colour stripe of a record row: its first child. */
    private fun stripe(row: View): View = (row as ViewGroup).getChildAt(0)

    // The helpers of QuickViewJobKit, waiting as [wait] does.

    private fun clickRow(root: View, text: String) = clickRow(root, text, wait = ::wait)

    private fun toolbarMenu(toolbar: Toolbar, id: Int) = toolbarMenu(toolbar, id, ::wait)

    private fun latestDialog() = latestDialog(::wait)

    /**
     * Gson throws unless the element is an array whose items read as strings.
     */
    private fun strings(e: com.google.gson.JsonElement): List<String> = e.asJsonArray.map { it.asString }

    /** The collection's settings as objects/getInfo gives them. */
    private fun info(collectionId: String): JsonObject = standInCall(standIn, "objects/getInfo?objectID=$collectionId", "GET")["data"].asJsonObject

    /**
     * Reads widgetSettings.widgets, the given widget key, then its options, all from getInfo's
     * data.
     */
    private fun widgetOptions(collectionId: String, key: String): JsonObject =
        info(collectionId)["widgetSettings"].asJsonObject["widgets"].asJsonObject[key].asJsonObject["options"].asJsonObject

    /**
     * Reads one task by id from collection 1; each call asks the server again, so wait can poll
     * it.
     */
    private fun task(id: String): JsonObject = standInCall(standIn, "objects?objectID=1&ids=$id", "GET")["data"].asJsonArray[0].asJsonObject
}
