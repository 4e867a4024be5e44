/*
 * Drives the task screens end to end. Each test logs in, starts a screen with the intent its
 * caller builds, and works it through findText, tapText and tapMenu. When one screen starts
 * another for a result, handBack takes the recorded request, starts that screen, lets the test
 * work it and delivers its result to the caller, so the caller's own result handling runs. Stored
 * outcomes are read through TasksRepositoryContract from Koin's GlobalContext, wrapped by task().
 * Waits poll through settle until their condition holds.
 */
package com.jalrodex.android.ui.tasks

import com.jalrodex.android.settle
import com.jalrodex.android.ui.home.logIn
import com.jalrodex.android.ui.home.start
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.data.repository.tasks.models.TaskType
import com.jalrodex.android.ui.assign.AssignTaskActivity
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.home.tabhost.HomeFragment
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.tasks.createtask.CreateTaskActivity
import com.jalrodex.android.ui.tasks.taskdialog.AddTaskBottomSheet
import com.jalrodex.android.ui.tasks.taskeditor.TaskAction
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorActivity
import com.jalrodex.android.ui.texteditor.TextEditorActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * The task jobs, from the log-in on the paid stand-in account: the task list on Home opens
 * the task editor and the outcome screen, the object list's add-task sheet and create screen are
 * started as their callers start them. Results are read where they land: on screen, in the
 * result handed back, and in the stand-in (read through the app's own task repository).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class TaskJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the intent logIn returns, set anew for each test. tasksTab and the add-task sheet test
     * start Home from it.
     */
    private lateinit var home: Intent

    @Before
    fun logInFirst() {
        home = logIn()
    }

    /** The task as the stand-in now holds it. */
    private fun task(id: String): ObjectApiModel =
        runBlocking { GlobalContext.get().get<TasksRepositoryContract>().getTaskDetails(id) }.result!!.apiObj

    /** Home on its Tasks tab, once the list shows [subject]. */
    private fun tasksTab(subject: String): HomeActivity {
        // Starts Home from the log-in intent. Waiting for more than one tab means the collection
        // tabs have been added.
        val screen = start<HomeActivity>(home)
        settle { screen.findViewById<TabLayout>(R.id.tab_layout).tabCount > 1 }
        // HomeFragment sits in the child fragment manager of one of the activity's fragments, so
        // the search goes one level down. first() fails the test if it is not there yet.
        val tabs = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomeFragment>().first()
        // Home may set its tabs again once the stand-in's order is in, so the tab is asked for until the list shows,
        // once the pager's pages are laid out. Under the test's clock the pager's scroll to it now and then stops
        // without moving and leaves the pager settling, deaf to the same request: then the pager is put on that page.
        val pager = screen.findViewById<ViewPager2>(R.id.view_pager)
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child. Its layout
        // and scroll state are read below.
        val pages = pager.getChildAt(0) as RecyclerView
        // On each poll, the tab is asked for only once pages exist and no layout is pending, so
        // the request is not made before the pager can act on it.
        settle {
            if (pages.childCount > 0 && !pages.isLayoutRequested) {
                // Stalled means the pager reports a scroll in progress while its RecyclerView is
                // idle and not smooth-scrolling. setCurrentItem to the same item without smoothing
                // puts the pager at rest, so the next request is acted on.
                val stalled = pager.scrollState != ViewPager2.SCROLL_STATE_IDLE && pages.scrollState == RecyclerView.SCROLL_STATE_IDLE && pages.layoutManager?.isSmoothScrolling != true
                if (stalled) pager.setCurrentItem(pager.currentItem, false)
                // Asked on every poll rather than once, since Home may set its tabs again after
                // the first request.
                tabs.focusCollectionTab("1")
            }
            // The poll ends once the subject is found with a visible rect in the window.
            findText(screen.window.decorView, subject) != null
        }
        return screen
    }

    /** The day, on this machine's clock, of an epoch-seconds value the stand-in holds. */
    private fun localDate(epoch: String?) = Instant.ofEpochSecond(epoch!!.toLong()).atZone(ZoneId.systemDefault()).toLocalDate()

    private fun Activity.input(id: Int) = findViewById<EditText>(id)
    private fun Activity.textOf(id: Int) = findViewById<TextView>(id)?.text?.toString()
    /**
     * Lists only visible titles, in menu order, as the menu's mode leaves them.
     */
    private fun Activity.menuTitles(toolbar: Int) = findViewById<Toolbar>(toolbar).menu
        .let { m -> (0 until m.size()).map { m.getItem(it) }.filter { it.isVisible }.map { it.title.toString() } }

    /** The create screen as the object list opens it for contact 1, with the sheet's task type. */
    private fun createTask(type: Int): CreateTaskActivity =
        start<CreateTaskActivity>(Intent(app, CreateTaskActivity::class.java)
            .putExtra("Jalrodex:COLLECTION_ID", "0").putExtra("Jalrodex:TASK_TYPE", type)
            .putExtra("Jalrodex:OBJECT_IDS", arrayOf("1")).putExtra("Jalrodex:SELECTED_OBJECT_TEXT", "Ada Brandt"))

    /** On the assign screen the caller opened: the user list, then [name]. */
    private fun pickUser(caller: Activity, name: String) = handBack<AssignTaskActivity>(caller) { a ->
        settle { a.textOf(R.id.assign_contact_owner)?.isNotEmpty() == true }
        // The assign screen is worked only after its owner row has text. The users list then
        // opens, and the name is tapped once loaded, which finishes the screen with that user.
        a.findViewById<View>(R.id.assign_users).performClick()
        settle { findText(a.window.decorView, name) != null }
        tapText(a.findViewById(R.id.assign_list_rv), name)
    }

    /** On the date picker the caller opened: [day] of the shown month, confirmed. */
    private fun pickDay(caller: Activity, day: String) = handBack<DateTimePickerActivity>(caller) { p ->
        settle { p.textOf(R.id.year_text)?.isNotEmpty() == true }
        // Taps the day in whatever month the picker shows first, then confirms, which finishes the
        // picker with its value.
        tapText(p.findViewById(R.id.calendar_view), day)
        p.tapMenu(R.id.date_time_toolbar, R.id.menu_confirm)
    }

    @Test
    fun `the add-task sheet offers a quick task or one from a template`() {
        // HomeActivity is started only as a FragmentActivity whose fragment manager hosts the
        // sheet.
        val host = start<FragmentActivity>(home)
        val chosen = mutableListOf<TaskType>()
        // A fresh sheet is made for each row, since a choice dismisses the sheet. The wait for
        // !isAdded makes sure it is gone before the next one is shown under the same tag.
        for (row in listOf(R.id.quick_task, R.id.template_task)) {
            // The callback appends the TaskType chosen, so the list records the choices in order.
            val sheet = AddTaskBottomSheet.createFragment("0") { chosen += it }
            sheet.show(host.supportFragmentManager, "ADD_TASK")
            // Waits until the row has its click listener, so the click is not lost on a row that
            // is not yet bound.
            settle { sheet.view?.findViewById<View>(row)?.hasOnClickListeners() == true }
            assertEquals(listOf("New task", "Quick task", "Task from a template"), texts(sheet.requireView()))
            sheet.requireView().findViewById<View>(row).performClick()
            settle { !sheet.isAdded }
        }
        // The quick row gives QUICK_TASK and the template row gives TASK, in loop order.
        assertEquals(listOf(TaskType.QUICK_TASK, TaskType.TASK), chosen)
    }

    @Test
    fun `a new task from the task list picks the collection and its objects, which carry on to the create screen`() {
        // Started with no object ids, so the create screen first asks for a collection and its
        // objects.
        val create = start<CreateTaskActivity>(Intent(app, CreateTaskActivity::class.java)
            .putExtra("Jalrodex:COLLECTION_ID", "1").putExtra("Jalrodex:TASK_TYPE", 2))
        settle { create.findViewById<View>(R.id.new_task_collection_touch_overlay)?.isEnabled == true }
        create.findViewById<View>(R.id.new_task_collection_touch_overlay).performClick()
        // ListActivity returns the collection tapped, and the create screen's collection input
        // then shows its name.
        handBack<ListActivity>(create) { l -> settle { findText(l.window.decorView, "Companies") != null }; tapText(l.window.decorView, "Companies") }
        settle { create.textOf(R.id.new_task_collection_input) == "Companies" }
        create.findViewById<View>(R.id.new_task_objects_touch_overlay).performClick()
        // The dropdown selects several rows. After two taps a toolbar with confirm is shown, and
        // tapShownMenu finds confirm in whichever toolbar shows it.
        handBack<DropdownListActivity>(create) { d ->
            settle { findText(d.window.decorView, "Petrov Systems") != null }
            tapText(d.window.decorView, "Castell Bakery")
            tapText(d.window.decorView, "Petrov Systems")
            settle { d.findViewById<View>(R.id.inner_toolbar).isShown }
            d.tapShownMenu(R.id.menu_confirm)
        }
        settle { create.textOf(R.id.new_task_objects_input)?.isNotEmpty() == true }
        // Confirm on new_task_toolbar moves on to the task form. It shows the picked objects
        // joined with ", ", with the collection's owner, "Company owner" for Companies, as the
        // default assignee.
        create.tapMenu(R.id.new_task_toolbar, R.id.menu_confirm)
        settle { create.textOf(R.id.create_task_object_input)?.isNotEmpty() == true }
        assertEquals("Castell Bakery, Petrov Systems", create.textOf(R.id.create_task_object_input))
        assertEquals("Company owner", create.textOf(R.id.create_task_assigned_input))
    }

    @Test
    fun `a quick task gets its subject, date and assignee, is sent, and shows in the task list`() {
        // createTask passes contact 1's id and text, so no objects are picked. The wait for the
        // default assignee marks the form as filled.
        val create = createTask(type = 2)
        settle { create.textOf(R.id.create_task_assigned_input) == "Contact owner" }
        assertEquals("Ada Brandt", create.textOf(R.id.create_task_object_input))
        val nextWeek = LocalDate.now().plusDays(7)
        // The default due date is a week ahead, written month/day/year without leading zeros:
        // month 3, day 5 gives "3/5/" and then the year.
        assertEquals("${nextWeek.monthValue}/${nextWeek.dayOfMonth}/${nextWeek.year}", create.textOf(R.id.create_task_due_date_input))
        create.input(R.id.create_task_subject_input).setText("Ship the samples")
        create.findViewById<View>(R.id.create_task_due_date_touch_overlay).performClick()
        // Picks day 28 of the month the picker shows. The expected due date is day 28 of the
        // current month.
        pickDay(create, "28")
        val due = LocalDate.now().withDayOfMonth(28)
        settle { create.textOf(R.id.create_task_due_date_input) == "${due.monthValue}/28/${due.year}" }
        create.findViewById<View>(R.id.create_task_assigned_touch_overlay).performClick()
        // The assignee overlay starts the assign screen from the create screen, and pickUser
        // returns the user to it.
        pickUser(create, "Mara Quill")
        settle { create.textOf(R.id.create_task_assigned_input) == "Mara Quill" }

        // Confirm finishes with RESULT_OK. The new task is read back as id "6", and its date_due,
        // in epoch seconds, is turned into a local day by localDate.
        create.tapMenu(R.id.create_task_toolbar, R.id.menu_confirm)
        settle { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        assertEquals(due, localDate(task("6")["date_due"]))
        // tasksTab waits for the new subject, and the same list also shows the object's name.
        assertTrue(texts(tasksTab("Ship the samples").window.decorView).contains("Ada Brandt"))
    }

    @Test
    fun `a template task takes the template's subject, outcomes, form and notifications and is sent with it`() {
        // With this task type the create screen opens the template dropdown itself, so handBack
        // takes that request without any tap.
        val create = createTask(type = 0)
        handBack<DropdownListActivity>(create) { d ->
            settle { findText(d.window.decorView, "Follow-up call") != null }
            tapText(d.window.decorView, "Follow-up call")
        }
        // Picking a template fills the subject, the details and a due date two days ahead. Its
        // outcome rows fill in create_task_template_rv afterwards, hence their own wait.
        settle { create.textOf(R.id.create_task_template_name) == "Follow-up call" }
        assertEquals("Call back about the order", create.textOf(R.id.create_task_subject_input))
        assertEquals("Ask whether the order arrived in good shape.", create.textOf(R.id.create_task_details_input))
        val due = LocalDate.now().plusDays(2)
        assertEquals("${due.monthValue}/${due.dayOfMonth}/${due.year}", create.textOf(R.id.create_task_due_date_input))
        settle { texts(create.findViewById(R.id.create_task_template_rv)).contains("Call result") }
        assertTrue(texts(create.findViewById(R.id.create_task_template_rv)).containsAll(listOf("Reached", "Left voicemail", "No answer", "Call result")))

        create.tapMenu(R.id.create_task_toolbar, R.id.menu_confirm)
        settle { create.isFinishing }
        // The stored task keeps the template's subject. item_id, type and contact_id are compared
        // as the strings the repository returns.
        with(task("6")) { assertEquals(listOf("Call back about the order", "1", "0", "1"), listOf(get("subject"), get("item_id"), get("type"), get("contact_id"))) }
    }

    @Test
    fun `a task opened from the list is edited and saved through the editor`() {
        // Tapping the row starts the editor for a result from the list, which handBack takes.
        val list = tasksTab("Book a site visit")
        tapText(list.window.decorView, "Book a site visit")
        handBack<TaskEditorActivity>(list) { e ->
            settle { e.textOf(R.id.task_details_subject_input) == "Book a site visit" }
            assertEquals(listOf("Northwind Outfitters", "Mara Quill"), listOf(e.textOf(R.id.task_details_object_input), e.textOf(R.id.task_details_assigned_input)))
            // The view mode shows Edit and Cancel task, and edit mode leaves only Save.
            assertEquals(listOf("Edit", "Cancel task"), e.menuTitles(R.id.task_details_toolbar))
            e.tapMenu(R.id.task_details_toolbar, R.id.menu_edit)
            assertEquals(listOf("Save"), e.menuTitles(R.id.task_details_toolbar))
            e.input(R.id.task_details_subject_input).setText("Book a site visit in March")
            // The assignee overlay starts the assign screen from the editor, so pickUser runs a
            // handBack with the editor as caller inside the list's handBack.
            e.findViewById<View>(R.id.task_details_assigned_touch_overlay).performClick()
            pickUser(e, "Idris Fenn")
            settle { e.textOf(R.id.task_details_assigned_input) == "Idris Fenn" }
            e.tapMenu(R.id.task_details_toolbar, R.id.menu_save)
            settle { e.isFinishing }
            // Save finishes the editor with a TaskAction whose actionType is 3.
            assertEquals(3, shadowOf(e).resultIntent.getParcelableExtra<TaskAction>(TaskEditorActivity.TASK_EDITOR_RESPONSE)!!.actionType)
        }
        // Once the result reaches the list, the stored task holds the new subject and owner "2",
        // the id the assign screen returns for the user picked.
        with(task("3")) { assertEquals(listOf("Book a site visit in March", "2"), listOf(get("subject"), get("owner"))) }
    }

    @Test
    fun `cancel goes back to the list, whose worker cancels the task, and a closed task offers only reopen`() {
        val list = tasksTab("Book a site visit")
        tapText(list.window.decorView, "Book a site visit")
        handBack<TaskEditorActivity>(list) { e ->
            settle { e.textOf(R.id.task_details_subject_input) == "Book a site visit" }
            // Cancel finishes with actionType 1 and task id "3". The cancel itself runs in the
            // list's worker after the result arrives, so the stored status is polled until it
            // reads "2".
            e.tapMenu(R.id.task_details_toolbar, R.id.menu_tasks_cancel)
            settle { e.isFinishing }
            with(shadowOf(e).resultIntent.getParcelableExtra<TaskAction>(TaskEditorActivity.TASK_EDITOR_RESPONSE)!!) { assertEquals(listOf(1, "3"), listOf(actionType, taskId)) }
        }
        settle { task("3")["status"] == "2" }

        // Started directly, with TASK_OUTCOME false, on the task just cancelled. Its menu then
        // holds only Reopen task.
        val closed = start<TaskEditorActivity>(Intent(app, TaskEditorActivity::class.java)
            .putExtra("Jalrodex:COLLECTION_ID", "1").putExtra(TaskEditorActivity.TASK_ID, "3").putExtra("Jalrodex:TASK_OUTCOME", false))
        settle { closed.textOf(R.id.task_details_subject_input) == "Book a site visit" }
        assertEquals(listOf("Reopen task"), closed.menuTitles(R.id.task_details_toolbar))
        closed.tapMenu(R.id.task_details_toolbar, R.id.menu_tasks_reopen)
        // The reopen result is read with no wait, so it is set during the tap itself.
        with(shadowOf(closed).resultIntent.getParcelableExtra<TaskAction>(TaskEditorActivity.TASK_EDITOR_RESPONSE)!!) { assertEquals(listOf(2, "3"), listOf(actionType, taskId)) }
    }

    @Test
    fun `completing a templated task asks for its outcome and form, then the worker completes it with them`() {
        val list = tasksTab("Call back about the order")
        // Climbs from the subject's text to the row that holds task_completed. If no ancestor
        // holds it, the cast fails at the top of the hierarchy, whose parent is not a View.
        var row: View = findText(list.window.decorView, "Call back about the order")!!
        while (row.findViewById<View>(R.id.task_completed) == null) row = row.parent as View
        // The complete button starts the editor in outcome mode for a result from the list.
        row.findViewById<View>(R.id.task_completed).performClick()
        handBack<TaskEditorActivity>(list) { o ->
            settle { texts(o.findViewById(R.id.task_outcome_fields_container)).size >= 4 }
            assertEquals(listOf("Outcome", "Result", "Summary", "Next contact"), texts(o.findViewById(R.id.task_outcome_fields_container)))
            tapText(o.findViewById(R.id.task_outcome_fields_container), "Outcome")
            // Each choice field starts a ListActivity from the editor. The nested handBack returns
            // the value, and the following wait makes sure it is shown before the next tap.
            handBack<ListActivity>(o) { l -> settle { findText(l.window.decorView, "Left voicemail") != null }; tapText(l.window.decorView, "Left voicemail") }
            settle { findText(o.window.decorView, "Left voicemail") != null }
            tapText(o.findViewById(R.id.task_outcome_fields_container), "Result")
            handBack<ListActivity>(o) { l -> settle { findText(l.window.decorView, "Interested") != null }; tapText(l.window.decorView, "Interested") }
            settle { findText(o.window.decorView, "Interested") != null }
            tapText(o.findViewById(R.id.task_outcome_fields_container), "Next contact")
            // Next contact opens the date picker, where day 21 of the shown month is picked.
            pickDay(o, "21")
            o.tapMenu(R.id.task_outcome_toolbar, R.id.menu_confirm)
        }
        // The completion runs in the list's worker after confirm. The status is polled, with a
        // raised limit, until it reads "1".
        settle(30_000) { task("1")["status"] == "1" }
        // The stored values are keys, not the labels tapped.
        with(task("1")) { assertEquals(listOf("voicemail", "interested"), listOf(get("outcome"), get("task_form_result"))) }
        assertEquals(LocalDate.now().withDayOfMonth(21), localDate(task("1")["task_form_next_contact"]))
    }

    @Test
    fun `comments are listed, searched, added through the text editor and deleted with undo, and the tab count follows`() {
        // Opens the editor on task 1 directly, not in outcome mode, with no caller waiting for a
        // result.
        val e = start<TaskEditorActivity>(Intent(app, TaskEditorActivity::class.java)
            .putExtra("Jalrodex:COLLECTION_ID", "1").putExtra(TaskEditorActivity.TASK_ID, "1").putExtra("Jalrodex:TASK_OUTCOME", false))
        val tabs = e.findViewById<TabLayout>(R.id.task_editor_tabs)
        // The editor has two tabs, and the second holds the comments.
        settle { tabs.tabCount == 2 }
        tabs.getTabAt(1)!!.select()
        // A lambda, so each call re-reads the list as it is at that moment.
        val comments = { texts(e.findViewById(R.id.comments_rv)) }
        settle { findText(e.window.decorView, "Noted, will call at 10:30.") != null }
        assertTrue(comments().containsAll(listOf("They asked to be called after 10.", "Noted, will call at 10:30.")))
        assertEquals("Comments (2)", e.textOf(R.id.comments_toolbar_count))

        e.tapShownMenu(R.id.menu_comments_search)
        val search = e.findViewById<View>(R.id.comments_search_view).findViewById<EditText>(R.id.search_et)
        settle { search.isShown }
        // The field gets focus before the text is set. The filter's effect is polled rather than
        // assumed to be immediate.
        search.requestFocus()
        search.setText("10:30")
        settle { !comments().contains("They asked to be called after 10.") }
        assertTrue(comments().contains("Noted, will call at 10:30."))
        search.setText("")
        settle { comments().contains("They asked to be called after 10.") }

        // The fab starts the text editor for a new comment. Its saved text is added to the list,
        // and the count rises to 3.
        e.findViewById<View>(R.id.comments_fab).performClick()
        handBack<TextEditorActivity>(e) { t ->
            settle { t.findViewById<Toolbar>(R.id.text_editor_toolbar).title == "New Comment" }
            t.tapMenu(R.id.text_editor_toolbar, R.id.menu_edit)
            t.input(R.id.text_input).setText("Samples shipped.")
            t.tapMenu(R.id.text_editor_toolbar, R.id.menu_save)
        }
        settle { comments().contains("Samples shipped.") }
        assertEquals("Comments (3)", e.textOf(R.id.comments_toolbar_count))

        // Tapping a comment opens it with the title "Comment". Edit then Delete returns it for
        // deletion, and the list drops it and the count falls to 2 before any Undo.
        tapText(e.findViewById(R.id.comments_rv), "Samples shipped.")
        handBack<TextEditorActivity>(e) { t ->
            settle { t.findViewById<Toolbar>(R.id.text_editor_toolbar).title == "Comment" }
            t.tapMenu(R.id.text_editor_toolbar, R.id.menu_edit)
            t.tapMenu(R.id.text_editor_toolbar, R.id.menu_delete)
        }
        settle { !comments().contains("Samples shipped.") }
        assertEquals("Comments (2)", e.textOf(R.id.comments_toolbar_count))
        // Tapping Undo puts the comment back and returns the count to 3.
        settle { findText(e.window.decorView, "Undo") != null }
        tapText(e.window.decorView, "Undo")
        settle { comments().contains("Samples shipped.") }
        assertEquals("Comments (3)", e.textOf(R.id.comments_toolbar_count))
        search.setText("shipped")
        settle { !comments().contains("They asked to be called after 10.") }
        assertTrue(comments().contains("Samples shipped."))
        // A comment added while searching shows if it matches, and the list stays filtered.
        e.findViewById<View>(R.id.comments_fab).performClick()
        // "Shipped the invoice." matches "shipped" regardless of case, so it shows. The count
        // follows the filtered list: the two matching comments give "Comments (2)".
        handBack<TextEditorActivity>(e) { t ->
            t.tapMenu(R.id.text_editor_toolbar, R.id.menu_edit)
            t.input(R.id.text_input).setText("Shipped the invoice.")
            t.tapMenu(R.id.text_editor_toolbar, R.id.menu_save)
        }
        settle { comments().contains("Shipped the invoice.") }
        assertFalse(comments().contains("They asked to be called after 10."))
        assertEquals("Comments (2)", e.textOf(R.id.comments_toolbar_count))
        // Clearing the search shows all four comments.
        search.setText("")
        settle { comments().contains("They asked to be called after 10.") }
        assertEquals("Comments (4)", e.textOf(R.id.comments_toolbar_count))
    }

    /**
     * Starts the screen [caller] last asked a result of, lets [act] work it, and hands its result
     * back to the caller, as Android does.
     */
    private inline fun <reified A : Activity> handBack(caller: Activity, act: (A) -> Unit) {
        // Holds the caller's recorded request, set inside the settle below.
        var asked: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult takes the next unhandled request from the caller, so each
        // handBack handles exactly one request. Nested calls on another caller do not interfere.
        settle { shadowOf(caller).nextStartedActivityForResult?.also { asked = it } != null }
        // Fails if the caller asked for a different screen than A.
        assertEquals(A::class.java.name, asked!!.intent.component!!.className)
        // The screen is started from the very intent the caller recorded, so it gets the caller's
        // extras.
        val screen = start<A>(asked!!.intent)
        act(screen)
        // The result is read only once the screen is finishing, when its code and data are set.
        settle { screen.isFinishing }
        // receiveResult matches the request intent and calls the caller's onActivityResult with
        // this code and data, as Android does when the screen finishes.
        shadowOf(caller).receiveResult(asked!!.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }
}
