/*
 * Runs the task list screen under Robolectric on StandInRule's paid account. After log-in,
 * taskList sets the due and owner filters in Datastore to ALL and starts TasksActivity. Filters
 * and bulk actions open other screens: answer starts the screen the task list just asked for, lets
 * a lambda act on it, and feeds its result back. The tests then wait on the list, or on the
 * server's copy of each task read through task(). Bulk actions are confirmed in an AlertDialog and
 * applied by deferred work, so the server checks poll until the change arrives. The last test
 * calls TasksHelper directly to see which actions offer undo.
 */
package com.jalrodex.android.ui.home

import com.jalrodex.android.settle
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.ui.assign.AssignTaskActivity
import com.jalrodex.android.ui.base.TasksHelper
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.home.taskcollection.TasksActivity
import com.jalrodex.android.ui.list.ListActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.ZonedDateTime

/**
 * The task list jobs: the task list filtered by owner (list picker) and by group
 * (dropdown picker), and several selected tasks reopened, rescheduled and reassigned through
 * TasksHelper, WorkManager and DeferredWorker; from log-in on the stand-in's paid account.
 */
@RunWith(RobolectricTestRunner::class)
class TaskListJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looks up a dependency in Koin's global container by the type the caller asks for, e.g.
     * get<Datastore>().
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Keeps only rows with more than one text and takes each row's first text as its title.
     */
    private fun titles(list: RecyclerView) = rows(list).filter { it.size > 1 }.map { it.first() }

    private fun taskList(): TasksActivity {
        // Both filters are set before the screen starts, so every test begins with all five seeded
        // tasks, whatever an earlier test stored.
        get<Datastore>().run { taskDueFilter = TaskDueFilter.ALL; taskOwnerFilter = TaskOwnerFilter.ALL }
        return start(Intent(app, TasksActivity::class.java))
    }

    /** The task as the stand-in keeps it. */
    private fun task(id: String): JsonObject =
        JsonParser.parseString(standInGet(standIn, "objects?objectID=1&ids=$id")).asJsonObject["data"].asJsonArray[0].asJsonObject

    /** POSTs a JSON body to the stand-in with the app's client and session (what another device would do). */
    private fun standInPost(path: String, json: String) =
        get<okhttp3.OkHttpClient>().newCall(okhttp3.Request.Builder().url(standIn.server.baseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { assertEquals(200, it.code) }

    /**
     * Waits for the newest dialog to show, then presses its positive button. The cast fails if
     * that dialog is not an AlertDialog.
     */
    private fun confirmDialog() {
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Long-presses the first title and taps the others, as a user picks several rows. */
    private fun select(rv: RecyclerView, vararg names: String) {
        // The long-press has to come first; the plain clicks on the other rows only add to a
        // selection already begun.
        surface(row(rv, names.first())).performLongClick()
        names.drop(1).forEach { surface(row(rv, it)).performClick() }
    }

    /** Starts the screen the task list opened, lets the user act on it, and hands its result back. */
    private fun <A : Activity> answer(tasks: TasksActivity, act: (A) -> Unit) {
        // Must run right after the action that launched the screen, since it takes the next intent
        // the task list started.
        val open = nextStarted(tasks)
        val screen = start<A>(open)
        act(screen)
        settle { screen.isFinishing }
        // Hands the screen's own result code and intent to the task list, as if the screen had
        // returned.
        shadowOf(tasks).receiveResult(open, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun `the task list filters by owner through the list picker and by a task group through the dropdown picker`() {
        logInToHome()
        val tasks = taskList()
        val rv = tasks.findViewById<RecyclerView>(R.id.objects_rv)
        // With both filters at ALL, all five seeded tasks are listed.
        assertEquals(5, titles(rv).size)

        tasks.tapMenu(R.id.objects_toolbar, R.id.menu_filter_owner)
        // rows(it, 3) waits for the owner choices before Me is tapped, and the tap finishes the
        // picker.
        answer<ListActivity>(tasks) { picker -> tap(row(picker.findViewById<RecyclerView>(R.id.list_rv).also { rows(it, 3) }, "Me")) }
        settle { titles(rv).sorted() == listOf("Book a site visit", "Call back about the order", "Send the quote") }
        // The owner choice is also stored in Datastore, not only applied to the list.
        assertEquals(TaskOwnerFilter.ME, get<Datastore>().taskOwnerFilter)

        tasks.findViewById<View>(R.id.group_container).performClick()
        answer<DropdownListActivity>(tasks) { picker ->
            // Only groups of tasks are offered (the seed's "Ada's tasks": tasks about contact 1); the contacts' groups are left out.
            val groups = picker.findViewById<RecyclerView>(R.id.dropdown_rv)
            assertEquals(listOf("Ada's tasks"), rows(groups).map { it.first() } - "Select all")
            tap(row(groups, "Ada's tasks"))
        }
        settle { titles(rv).sorted() == listOf("Book a site visit", "Call back about the order") }
        // The chosen group is stored in Datastore under the key "1" given here.
        assertEquals("Ada's tasks", get<Datastore>().getSelectedGroup("1")?.nameOrNull())
    }

    @Test
    fun `selected tasks are reopened, rescheduled and reassigned on the stand-in through the deferred work`() {
        logInToHome()
        // The cancel is posted before the list is started, so the list loads task 5 already
        // cancelled.
        standInPost("task/cancel", """{"ids":[5]}""")
        val tasks = taskList()
        val rv = tasks.findViewById<RecyclerView>(R.id.objects_rv)
        rows(rv, 5)

        // Task 4 is completed, task 5 cancelled: reopen is enabled for them, complete is not.
        select(rv, "Welcome email", "Renewal check")
        val bar = tasks.findViewById<androidx.appcompat.widget.Toolbar>(R.id.inner_toolbar).menu
        // The menu is read again on each pass, because its enabled items follow the selection only
        // once it is applied.
        settle { bar.findItem(R.id.menu_tasks_reopen).isEnabled && !bar.findItem(R.id.menu_tasks_complete).isEnabled }
        tasks.tapMenu(R.id.inner_toolbar, R.id.menu_tasks_reopen)
        confirmDialog()
        // Status "0" is how an open task reads on the server, and the test polls until the
        // deferred work has sent both changes.
        settle { task("4")["status"].asString == "0" && task("5")["status"].asString == "0" }

        select(rv, "Call back about the order", "Book a site visit")
        tasks.tapMenu(R.id.inner_toolbar, R.id.menu_tasks_reschedule)
        var due: ZonedDateTime? = null
        answer<DateTimePickerActivity>(tasks) { picker ->
            settle { picker.findViewById<android.widget.TextView>(R.id.year_text).text.isNotEmpty() }
            picker.tapMenu(R.id.date_time_toolbar, R.id.menu_confirm)
            settle { picker.isFinishing }
            // The due time is taken from the picker's own result, so the expected value matches
            // whatever it offered.
            due = shadowOf(picker).resultIntent?.getSerializableExtra("Jalrodex:DATE_PICKER_RESPONSE") as ZonedDateTime?
        }
        confirmDialog()
        // The server keeps date_due as epoch seconds in a string, so the picked time is converted
        // the same way before comparing.
        val epoch = due!!.toEpochSecond().toString()
        settle { task("1")["date_due"].asString == epoch && task("3")["date_due"].asString == epoch }

        select(rv, "Send the quote", "Renewal check")
        tasks.tapMenu(R.id.inner_toolbar, R.id.menu_tasks_reassign)
        answer<AssignTaskActivity>(tasks) { assign ->
            settle { assign.findViewById<View>(R.id.assign_users)?.isShown == true }
            // The users list exists only after assign_users is tapped; tapping a user there
            // finishes the screen.
            assign.findViewById<View>(R.id.assign_users).performClick()
            settle { assign.findViewById<RecyclerView>(R.id.assign_list_rv) != null }
            tap(row(assign.findViewById(R.id.assign_list_rv), "Idris Fenn"))
        }
        confirmDialog()
        // Owner "2" is the id of the user picked above, and both selected tasks must carry it on
        // the server.
        settle { task("2")["owner"].asString == "2" && task("5")["owner"].asString == "2" }
    }

    @Test
    fun `undo is offered for a cancel of any count and a completion of one task, and cancels the deferred work`() {
        logInToHome()
        val work = WorkManager.getInstance(app)
        // Built directly on the app's WorkManager, so the work it enqueues can be queried below.
        val helper = TasksHelper<BaseSelectableObject>(R.color.color_primary, work)
        val one = listOf(BaseSelectableObject("1"))
        val two = listOf(BaseSelectableObject("2"), BaseSelectableObject("3"))
        var undone: List<BaseSelectableObject>? = null

        // Completing two tasks gives no undo action, and neither does reopening; cancelling two
        // does, and completing one does too.
        assertNull(helper.enqueueCompleteTasks(two, onUndo = { undone = it }).action)
        assertNull(helper.enqueueReopenTasks(two).action)
        assertNotNull(helper.enqueueCancelTasks(two) { undone = it }.action)
        val complete = helper.enqueueCompleteTasks(one, onUndo = { undone = it })
        // Invoking the undo action passes the tasks to onUndo and cancels the pending completion.
        complete.action!!.invoke()
        assertEquals(one, undone)
        // The completion of task 1 was waiting its 5 s and is cancelled; the stand-in keeps it open.
        settle { work.getWorkInfos(androidx.work.WorkQuery.Builder.fromStates(listOf(WorkInfo.State.CANCELLED)).build()).get().size == 1 }
        assertEquals("0", task("1")["status"].asString)
    }
}
