/*
 * Drives three screens that return a result to their caller. Before each test a log-in runs. The
 * screen is then started with the intent its own getIntent builds for callers, and its views are
 * worked through texts, findText, tapText and tapMenu. The outcome is read from
 * shadowOf(activity).resultCode and resultIntent. Waits go through settle, which polls until its
 * condition holds, because binding and filtering can finish after the triggering call. The picker
 * and assign screens return their value under KEY, while the text editor returns it under
 * TEXT_EDITOR_RESPONSE.
 */
package com.jalrodex.android.ui.tasks

import com.jalrodex.android.settle
import com.jalrodex.android.ui.home.logIn
import com.jalrodex.android.ui.home.start
import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.ui.assign.AssignTaskActivity
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.datetime.model.DateTimePickerMode
import com.jalrodex.android.ui.texteditor.TextEditorAction
import com.jalrodex.android.ui.texteditor.TextEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Year
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * The picker jobs: the date-time picker, the assign screen and the text editor, each started
 * as its caller starts it, after logging in on the paid stand-in account, and read back from the
 * result it hands its caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = SCREEN)
class PickerJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    /**
     * This is a getter, so it is read on each use. It is the Context handed to every getIntent
     * call here.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so every screen here starts on a logged-in session. Unlike
     * TaskJobsTest, the intent logIn returns is not kept.
     */
    @Before
    fun logInFirst() {
        logIn()
    }

    /**
     * Builds the intent as callers do, with KEY as the result extra, "Due date" as the title, and
     * the given mode and start time. It then waits until year_text holds text, which marks the
     * screen as having bound the start time, so reads and taps never race the first bind.
     */
    private fun picker(mode: Int, time: ZonedDateTime): DateTimePickerActivity =
        start<DateTimePickerActivity>(DateTimePickerActivity.getIntent(app, KEY, "Due date", "0", mode, time))
            .also { p -> settle { p.findViewById<TextView>(R.id.year_text).text.isNotEmpty() } }

    /**
     * Returns true only when the view exists and it and its ancestors are shown. A missing id
     * gives false rather than a null failure.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    @Test
    fun `the date-time picker returns the day, year, time and zone picked`() {
        // The year comes from the clock, so the expected header and the year + 1 picked later
        // follow the run's date rather than a fixed value.
        val year = Year.now().value
        // The start is 9:30 in Europe/Paris. The expected result keeps only its month, since day,
        // year, time and zone are all picked anew.
        val p = picker(DateTimePickerMode.DATE_TIME, ZonedDateTime.of(year, 3, 10, 9, 30, 0, 0, ZoneId.of("Europe/Paris")))
        // The header splits the date into two texts. day_month_text shows month/day with two
        // digits each, so March 10 reads "03/10". year_text shows a slash and then the year.
        assertEquals(listOf("03/10", "/$year"), listOf(R.id.day_month_text, R.id.year_text).map { p.findViewById<TextView>(it).text.toString() })
        // The header shows the time as one reading: hour, minute and AM/PM.
        assertEquals("09:30AM", texts(p.findViewById(R.id.time_container)).joinToString(""))

        // Taps day 21 of the shown month, which is still March from the start time. findText only
        // matches views with a visible on-screen rect, which is why the class uses the tall SCREEN
        // qualifier.
        tapText(p.findViewById(R.id.calendar_view), "21")
        // The year tap shows year_rv. The settle waits until year + 1 is laid out there before it
        // is tapped.
        p.findViewById<View>(R.id.year_text).performClick()
        settle { findText(p.findViewById(R.id.year_rv), "${year + 1}") != null }
        tapText(p.findViewById(R.id.year_rv), "${year + 1}")
        p.findViewById<View>(R.id.hour_text).performClick()
        // The hour tap opens a dialog. getLatestDialog gives the last dialog shown, so the wait
        // ends once that dialog is the time picker.
        settle { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // updateTime sets 16:45 in 24-hour form, and the positive button commits it as a
            // user's OK would.
            updateTime(16, 45)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // A picked time moves on to the time-zone list, searched by name.
        settle { p.findViewById<View>(R.id.img_search).isShown }
        // The search icon shows search_et. Typing "tokyo" still finds the row "(UTC+09:00)
        // Asia/Tokyo", so the filter ignores case, and the wait covers the list refreshing.
        p.findViewById<View>(R.id.img_search).performClick()
        p.findViewById<EditText>(R.id.search_et).setText("tokyo")
        settle { findText(p.findViewById(R.id.zone_rv), "(UTC+09:00) Asia/Tokyo") != null }
        tapText(p.findViewById(R.id.zone_rv), "(UTC+09:00) Asia/Tokyo")
        // The header reads in 12-hour form, so 16:45 shows "04:". Waiting for it means the zone
        // tap has been applied and the picked time kept, not shifted by the zone change.
        settle { p.findViewById<TextView>(R.id.hour_text).text == "04:" }
        p.tapMenu(R.id.date_time_toolbar, R.id.menu_confirm)

        // Confirm finishes with RESULT_OK and a ZonedDateTime under KEY. The expected value keeps
        // the wall-clock 16:45 under Asia/Tokyo, so picking a zone swaps the zone and does not
        // convert the instant.
        settle { p.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(p).resultCode)
        assertEquals(ZonedDateTime.of(year + 1, 3, 21, 16, 45, 0, 0, ZoneId.of("Asia/Tokyo")), shadowOf(p).resultIntent.getSerializableExtra(KEY))
    }

    @Test
    fun `the mode decides what the picker shows, and clear returns no value`() {
        // One start time serves all three pickers; only the mode differs, and for the last picker
        // the zone.
        val time = ZonedDateTime.of(2030, 1, 2, 8, 0, 0, 0, ZoneId.of("Europe/Paris"))
        val dateOnly = picker(DateTimePickerMode.DATE_ONLY, time)
        // DATE_ONLY shows the date header and the calendar, and hides the time and zone headers.
        assertEquals(listOf(true, false, false), listOf(R.id.date_container, R.id.time_container, R.id.timezone_container).map { dateOnly.shown(it) })
        assertTrue(dateOnly.shown(R.id.calendar_view))

        // TIMEZONE shows only the zone header and its list. zone_rv can appear after the first
        // layout, hence the wait before checking that the calendar is hidden.
        val zoneOnly = picker(DateTimePickerMode.TIMEZONE, time)
        assertEquals(listOf(false, false, true), listOf(R.id.date_container, R.id.time_container, R.id.timezone_container).map { zoneOnly.shown(it) })
        settle { zoneOnly.shown(R.id.zone_rv) }
        assertFalse(zoneOnly.shown(R.id.calendar_view))

        // Clear finishes at once with RESULT_OK and KEY present but null. Through hasExtra, a
        // caller can tell a cleared value apart from an absent extra.
        zoneOnly.findViewById<View>(R.id.text_clear).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(zoneOnly).resultCode)
        assertTrue(shadowOf(zoneOnly).resultIntent.hasExtra(KEY))
        assertNull(shadowOf(zoneOnly).resultIntent.getSerializableExtra(KEY))

        // A time whose zone the list lacks, a bare offset, still takes the zone tapped.
        val offset = picker(DateTimePickerMode.TIMEZONE, time.withZoneSameInstant(ZoneOffset.ofHours(2)))
        // withZoneSameInstant to a +2 offset gives a zone that is a bare offset, not a region.
        // After the search, Asia/Tokyo is tapped, and only the resulting zone is asserted, not the
        // time.
        settle { offset.shown(R.id.img_search) }
        offset.findViewById<View>(R.id.img_search).performClick()
        offset.findViewById<EditText>(R.id.search_et).setText("tokyo")
        settle { findText(offset.findViewById(R.id.zone_rv), "(UTC+09:00) Asia/Tokyo") != null }
        tapText(offset.findViewById(R.id.zone_rv), "(UTC+09:00) Asia/Tokyo")
        offset.tapMenu(R.id.date_time_toolbar, R.id.menu_confirm)
        settle { offset.isFinishing }
        assertEquals(ZoneId.of("Asia/Tokyo"), (shadowOf(offset).resultIntent.getSerializableExtra(KEY) as ZonedDateTime).zone)
    }

    /**
     * Starts the assign screen with KEY as the result extra and "Contact" as a label. It waits
     * until "Contact owner" is shown anywhere in the window, which is the owner row the second
     * assign test taps.
     */
    private fun assign(): AssignTaskActivity =
        start<AssignTaskActivity>(AssignTaskActivity.getIntent(app, "0", "Contact", KEY))
            .also { a -> settle { texts(a.window.decorView).contains("Contact owner") } }

    @Test
    fun `assigning to a user lists the stand-in's users and returns the one tapped`() {
        val a = assign()
        // Opens the users list. The wait is on the last name expected, so the list has loaded
        // before its title and rows are read.
        a.findViewById<View>(R.id.assign_users).performClick()
        settle { findText(a.window.decorView, "Tove Lindqvist") != null }
        assertEquals("Users", a.findViewById<Toolbar>(R.id.assign_list_toolbar).title)
        // containsAll leaves room for further users and texts in the list.
        assertTrue(texts(a.findViewById(R.id.assign_list_rv)).containsAll(listOf("Mara Quill", "Idris Fenn", "Tove Lindqvist")))

        // The tap finishes the screen at once, with no wait, and returns Assignee.User with id
        // "2". TaskJobsTest reads that id back as a task's owner.
        tapText(a.findViewById(R.id.assign_list_rv), "Idris Fenn")
        assertTrue(a.isFinishing)
        assertEquals(Assignee.User("2", "Idris Fenn"), shadowOf(a).resultIntent.getParcelableExtra<Assignee>(KEY))
    }

    @Test
    fun `a role and the record owner come back as their own kinds`() {
        val roles = assign()
        roles.findViewById<View>(R.id.assign_roles).performClick()
        settle { findText(roles.window.decorView, "Support") != null }
        // Reading the list's parent takes in the toolbar first. The expected texts are therefore
        // the title followed by the roles in layout order, with nothing else shown.
        assertEquals(listOf("Roles", "Sales Manager", "Support"), texts(roles.findViewById<View>(R.id.assign_list_rv).parent as View))
        tapText(roles.findViewById(R.id.assign_list_rv), "Support")
        assertEquals(Assignee.Role("2", "Support"), shadowOf(roles).resultIntent.getParcelableExtra<Assignee>(KEY))

        // A new assign screen is started because the roles one has finished. The owner row returns
        // Assignee.Owner directly, without opening a list.
        val owner = assign()
        owner.findViewById<View>(R.id.assign_contact_owner).performClick()
        assertEquals(Assignee.Owner("0", "Contact owner"), shadowOf(owner).resultIntent.getParcelableExtra<Assignee>(KEY))
    }

    /**
     * getIntent gets the fixed ids "1" and "89", the text's id and text, and canEdit. A null
     * objectId opens a new text. The null-safe wait for a non-empty toolbar title marks the screen
     * as set up.
     */
    private fun editor(objectId: String?, text: String?, canEdit: Boolean = true): TextEditorActivity =
        start<TextEditorActivity>(TextEditorActivity.getIntent(app, "1", "89", objectId, text, canEdit))
            .also { e -> settle { e.findViewById<Toolbar>(R.id.text_editor_toolbar).title?.isNotEmpty() == true } }

    /**
     * Lists only visible items, in menu order, so tests see what the current mode lets a user
     * press.
     */
    private fun TextEditorActivity.visibleItems() = findViewById<Toolbar>(R.id.text_editor_toolbar).menu
        .let { m -> (0 until m.size()).map { m.getItem(it) }.filter { it.isVisible }.map { it.title.toString() } }

    /**
     * The !! fails the test with a NullPointerException if the editor finished without
     * TEXT_EDITOR_RESPONSE.
     */
    private fun TextEditorActivity.action() = shadowOf(this).resultIntent.getParcelableExtra<TextEditorAction>(TextEditorActivity.TEXT_EDITOR_RESPONSE)!!

    @Test
    fun `the text editor shows a comment, edits it and returns the saved text`() {
        val e = editor("1", "They asked to be called after 10.")
        // Opened on an existing text, the screen starts read-only, with the title "Comment" and
        // only Edit visible.
        assertEquals("Comment", e.findViewById<Toolbar>(R.id.text_editor_toolbar).title)
        assertEquals("They asked to be called after 10.", e.findViewById<EditText>(R.id.text_input).text.toString())
        assertEquals(listOf("Edit"), e.visibleItems())

        // Edit switches the title to "Edit Comment" and enables text_input. Save then finishes the
        // screen.
        e.tapMenu(R.id.text_editor_toolbar, R.id.menu_edit)
        assertEquals("Edit Comment", e.findViewById<Toolbar>(R.id.text_editor_toolbar).title)
        assertTrue(e.findViewById<EditText>(R.id.text_input).isEnabled)
        e.findViewById<EditText>(R.id.text_input).setText("Call at 11 instead.")
        e.tapMenu(R.id.text_editor_toolbar, R.id.menu_save)

        settle { e.isFinishing }
        // Saving an edited text returns REFRESH with the same id and the new text.
        with(e.action()) { assertEquals(listOf(TextEditorAction.REFRESH, "1", "Call at 11 instead."), listOf(actionType, objectId, objectText)) }
    }

    @Test
    fun `the text editor's actions follow what is allowed and what is typed`() {
        // Read-only: nothing to press.
        assertEquals(emptyList<String>(), editor("1", "They asked to be called after 10.", canEdit = false).visibleItems())

        // Editing an existing text offers delete, which returns the delete action for that id.
        val del = editor("2", "Noted, will call at 10:30.")
        // Edit on an existing text shows Save and Delete. toSet ignores their order.
        del.tapMenu(R.id.text_editor_toolbar, R.id.menu_edit)
        assertEquals(setOf("Save", "Delete"), del.visibleItems().toSet())
        // Delete returns DELETE with the text's id, "2". No text is checked for it.
        del.tapMenu(R.id.text_editor_toolbar, R.id.menu_delete)
        with(del.action()) { assertEquals(listOf(TextEditorAction.DELETE, "2"), listOf(actionType, objectId)) }

        // A new text: an empty save is refused with an error, a typed one returns the add action.
        val add = editor(null, null)
        // A null id gives the title "New Comment".
        assertEquals("New Comment", add.findViewById<Toolbar>(R.id.text_editor_toolbar).title)
        add.tapMenu(R.id.text_editor_toolbar, R.id.menu_edit)
        // Saving while empty sets the error on text_input_layout and leaves the screen open.
        // Typing and saving again then finishes it.
        add.tapMenu(R.id.text_editor_toolbar, R.id.menu_save)
        settle { add.findViewById<TextInputLayout>(R.id.text_input_layout).error != null }
        assertEquals("This field is required", add.findViewById<TextInputLayout>(R.id.text_input_layout).error)
        assertFalse(add.isFinishing)
        add.findViewById<EditText>(R.id.text_input).setText("First comment")
        add.tapMenu(R.id.text_editor_toolbar, R.id.menu_save)
        settle { add.isFinishing }
        // ADD carries a null id together with the typed text.
        with(add.action()) { assertEquals(listOf(TextEditorAction.ADD, null, "First comment"), listOf(actionType, objectId, objectText)) }
    }

    private companion object {
        /**
         * The extra name under which both the picker and the assign screen return their value, and
         * under which it is read back.
         */
        const val KEY = "Jalrodex:TEST_RESPONSE"
    }
}
