package com.jalrodex.android.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.ui.home.calllogger.CallLoggerActivity
import com.jalrodex.android.ui.home.changefield.ChangeFieldActivity
import com.jalrodex.android.ui.home.objectlist.ObjectListActivity
import com.jalrodex.android.ui.home.sortfieldselector.SortFieldSelectorActivity
import com.jalrodex.android.ui.home.taskcollection.TasksActivity
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The list jobs that change data (area 2): sort, change a field, log a call, act on tasks; each
 * checked on the REST stand-in's store.
 */
@RunWith(RobolectricTestRunner::class)
class ListEditJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    private val app get() = RuntimeEnvironment.getApplication()

    private fun titles(list: RecyclerView) = rows(list).filter { it.size > 1 }.map { it.first() }

    private fun contacts() = start<ObjectListActivity>(Intent(app, ObjectListActivity::class.java).putExtra("Jalrodex:COLLECTION", "0"))

    private fun taskList(): TasksActivity {
        GlobalContext.get().get<Datastore>().run { taskDueFilter = TaskDueFilter.ALL; taskOwnerFilter = TaskOwnerFilter.ALL }
        return start(Intent(app, TasksActivity::class.java))
    }

    /** The task's status on the stand-in: 0 open, 1 completed, 2 cancelled. */
    private fun status(taskId: String) = Regex("\"status\":\"(\\d)\"").find(standInGet(standIn, "objects?objectID=1&ids=$taskId"))!!.groupValues[1]

    private fun confirmDialog() {
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun `sorting contacts by a field picked in the field picker, descending, saves it and the list follows`() {
        logInToHome()
        val list = contacts()
        val rv = list.findViewById<RecyclerView>(R.id.objects_rv)
        assertEquals(listOf("Ada Brandt", "Bruno Castell", "Chiara Dunmore", "Elin Petrov", "Dev Okafor").sorted(), titles(rv).sorted())

        list.tapMenu(R.id.objects_toolbar, R.id.menu_sort)
        val open = nextStarted(list)
        val sorter = start<SortFieldSelectorActivity>(open)
        settle { sorter.findViewById<View>(R.id.content_container)?.visibility == View.VISIBLE }
        sorter.findViewById<View>(R.id.sort_field_touch_overlay).performClick()
        settle { layout(sorter); "City" in texts(sorter.window.decorView) }
        tapText(sorter.window.decorView, "City")
        settle { sorter.findViewById<TextView>(R.id.sort_field_input)?.text.toString() == "City" }
        sorter.findViewById<TabLayout>(R.id.tab_selector_tab_layout).getTabAt(0)!!.select()
        sorter.tapMenu(R.id.sort_field_selector_toolbar, R.id.menu_confirm)
        settle { sorter.isFinishing }
        assertTrue(standInGet(standIn, "objects/getInfo?objectID=0").contains("\"sort\":\"city\",\"sortDisp\""))

        shadowOf(list).receiveResult(open, shadowOf(sorter).resultCode, null)
        settle { titles(rv) == listOf("Elin Petrov", "Ada Brandt", "Chiara Dunmore", "Dev Okafor", "Bruno Castell") }
    }

    @Test
    fun `changing a field on picked contacts sends the value picked in its picker, and the list shows it`() {
        logInToHome()
        val editor = start<ChangeFieldActivity>(ChangeFieldActivity.getIntent(app, "0", arrayListOf("2", "4"), null))
        editor.findViewById<View>(R.id.change_fields_touch_overlay).performClick()
        settle { editor.findViewById<RecyclerView>(R.id.fields_rv) != null }
        val fields = editor.findViewById<RecyclerView>(R.id.fields_rv)
        tap(row(fields.also { rows(it, 3) }, "Priority"))
        settle { editor.findViewById<TextView>(R.id.field_text)?.text.toString() == "Priority" }
        tap(editor.findViewById<android.view.ViewGroup>(R.id.field_container).getChildAt(0))
        val pick = nextStarted(editor)
        val picker = start<ListActivity>(pick)
        tap(row(picker.findViewById<RecyclerView>(R.id.list_rv).also { rows(it, 3) }, "Low"))
        settle { picker.isFinishing }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        shadowOf(editor).clickMenuItem(R.id.menu_confirm)
        settle { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        val rv = contacts().findViewById<RecyclerView>(R.id.objects_rv)
        val priorities = rows(rv, 5).filter { it.size > 1 }.associate { it.first() to it.last() }
        assertEquals(listOf("High", "Low", "Low", "Low", "High"), listOf("Ada Brandt", "Bruno Castell", "Chiara Dunmore", "Dev Okafor", "Elin Petrov").map { priorities[it] })
    }

    @Test
    fun `logging a call checks direction, subject and details, then saves what the form holds`() {
        logInToHome()
        val logger = start<CallLoggerActivity>(CallLoggerActivity.getIntent(app, "0", "3"))
        settle { logger.findViewById<View>(R.id.call_logger_toolbar)?.isShown == true }
        logger.tapMenu(R.id.call_logger_toolbar, R.id.menu_confirm)
        fun error(layout: Int) = logger.findViewById<TextInputLayout>(layout).error?.toString()
        settle { error(R.id.call_logger_details_input_layout) != null }
        assertEquals(3, listOf(R.id.call_logger_subject_input_layout, R.id.call_logger_direction_input_layout, R.id.call_logger_details_input_layout).mapNotNull(::error).size)

        logger.findViewById<TextView>(R.id.call_logger_subject_input).text = "Order follow-up"
        logger.findViewById<TextView>(R.id.call_logger_details_input).text = "Wants the invoice again"
        logger.findViewById<View>(R.id.call_logger_direction_touch_overlay).performClick()
        settle { logger.findViewById<View>(R.id.direction_outgoing)?.isShown == true }
        logger.findViewById<View>(R.id.direction_outgoing).performClick()
        settle { logger.findViewById<TextView>(R.id.call_logger_direction_input)?.text?.isNotEmpty() == true }
        logger.tapMenu(R.id.call_logger_toolbar, R.id.menu_confirm)
        settle { logger.isFinishing }
        assertTrue(standInGet(standIn, "objects?objectID=12").contains("\"contact_id\":\"3\",\"data\":\"Outgoing call: Wants the invoice again\""))
    }

    @Test
    fun `selected tasks are completed through the deferred work, and a cancel is undone`() {
        logInToHome()
        val tasks = taskList()
        val rv = tasks.findViewById<RecyclerView>(R.id.objects_rv)
        rows(rv, 5)
        surface(row(rv, "Call back about the order")).performLongClick()
        surface(row(rv, "Book a site visit")).performClick()
        tasks.tapMenu(R.id.inner_toolbar, R.id.menu_tasks_complete)
        confirmDialog()
        settle(15_000) { status("1") == "1" && status("3") == "1" }

        surface(row(rv, "Renewal check")).performLongClick()
        tasks.tapMenu(R.id.inner_toolbar, R.id.menu_tasks_cancel)
        confirmDialog()
        settle { tasks.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.isShown == true }
        tasks.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        assertEquals("0", status("5"))
    }

    @Test
    fun `a row's checkbox completes a task without outcomes and opens the outcome of one with them`() {
        logInToHome()
        val tasks = taskList()
        val rv = tasks.findViewById<RecyclerView>(R.id.objects_rv)
        rows(rv, 5)
        row(rv, "Book a site visit").findViewById<View>(R.id.task_completed).performClick()
        settle(15_000) { status("3") == "1" }

        // Task 1's template has a completion rule and form.
        row(rv, "Call back about the order").findViewById<View>(R.id.task_completed).performClick()
        assertEquals(TaskEditorActivity::class.java.name, nextStarted(tasks).component!!.className)
        assertEquals("0", status("1"))
    }

    @Test
    fun `the actions sheet hands e-mail to the platform, opens the tag editor, and deletes the selected contacts`() {
        logInToHome()
        val list = contacts()
        val rv = list.findViewById<RecyclerView>(R.id.objects_rv)
        fun act(vararg names: String, action: String) {
            rows(rv, names.size)
            surface(row(rv, names.first())).performLongClick()
            names.drop(1).forEach { surface(row(rv, it)).performClick() }
            list.findViewById<View>(R.id.collection_fab).performClick()
            val fragment = list.supportFragmentManager.findFragmentById(R.id.object_list_nav_host)!!.childFragmentManager.fragments.first()
            var sheet: View? = null
            settle {
                sheet = (fragment.childFragmentManager.findFragmentByTag("Jalrodex:ACTION_BOTTOM_SHEET") as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView
                sheet?.run { measure(0, 0); layout(0, 0, 1080, 1920) }
                sheet != null && action in texts(sheet!!)
            }
            tapText(sheet!!, action)
        }

        act("Ada Brandt", "Dev Okafor", action = "Send email")
        val email = nextStarted(list)
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals(listOf("ada.brandt@example.test", "dev.okafor@example.test"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())

        act("Ada Brandt", action = "Add or remove tags")
        assertEquals(com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorActivity::class.java.name, nextStarted(list).component!!.className)
        list.onBackPressed()

        act("Bruno Castell", "Chiara Dunmore", action = "Delete")
        confirmDialog()
        settle(15_000) { !standInGet(standIn, "objects?objectID=0").contains("Bruno") && !standInGet(standIn, "objects?objectID=0").contains("Chiara") }
        assertEquals(listOf("Ada Brandt", "Dev Okafor", "Elin Petrov"), titles(rv).sorted())
    }

    @Test
    fun `paging - a collection's pages come a page size at a time, next and previous`() {
        logInToHome()
        val objects = GlobalContext.get().get<com.jalrodex.android.ui.home.objectlist.ObjectListViewModel>()
        objects.uiModel.observeForever { }
        objects.init(app, "0", pageSize = 2, selectionEnabled = false)
        fun page() = objects.uiModel.value?.items.orEmpty().filterIsInstance<com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel.Object>().map { it.id }
        fun paging() = objects.uiModel.value?.items.orEmpty().filterIsInstance<com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel.Paging>().single().paging
        settle { page() == listOf("1", "2") }
        assertEquals(false to true, paging().previousButtonEnabled to paging().nextButtonEnabled)
        objects.onNextPageTapped(); settle { page() == listOf("3", "4") }
        objects.onNextPageTapped(); settle { page() == listOf("5") }
        assertEquals(true to false, paging().previousButtonEnabled to paging().nextButtonEnabled)
        objects.onPreviousPageTapped(); settle { page() == listOf("3", "4") }
    }
}
