/*
 * Drives the quick view through its everyday jobs: reading tabs and fields, inline editing and
 * validation, the unsaved-changes prompt, creating records, tag and note editing, widgets, field
 * and widget settings, contact actions and deletion. Each test opens the screen through
 * QuickViewJobKit, taps views and menus, and answers each activity the screen starts. Some replies
 * are crafted, and some come from building the real target activity and forwarding its result code
 * and intent. Outcomes are read back from the StandInRule server over HTTP and polled, because
 * saves run asynchronously. The input helper returns a row's value field only once it is shown and
 * enabled, that is, editable.
 */
package com.jalrodex.android.ui.quickview

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.ui.home.calllogger.CallLoggerActivity
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import com.jalrodex.android.ui.editfields.EditFieldsActivity
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetFragment
import com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorActivity
import com.jalrodex.android.ui.texteditor.TextEditorActivity
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.settle
import com.jalrodex.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs of the object detail screens, each from log-in on the stand-in's account (made
 * paid by the rule) and the quick view opened as the object list opens it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h3000dp")
class QuickViewJobsTest {

    /**
     * JUnit reads the rule through its getter; its server answers the record reads and the
     * settings reads below.
     */
    @get:Rule
    val standIn = StandInRule(paid = true)

    @Test
    fun `quick view of a contact shows the tabs, the header and the overview fields`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val tabs = quickView.findViewById<TabLayout>(R.id.tab_layout)
        // Tabs are added asynchronously, so their labels are read only once all three exist.
        waitUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Overview", "Details", "More"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        val overview = page(quickView, 0)
        // Waits for the subtitle, which needs the related company's name, so the texts read next
        // come from a fully bound page.
        waitUntil { "Buyer at Northwind Outfitters" in texts(overview.requireView()) }
        val texts = texts(overview.requireView())
        println("Overview: $texts")
        // texts lists shown non-blank texts in view-tree order, so index 0 is the header's name.
        assertEquals("Ada Brandt", texts[0])
        assertTrue(texts.containsAll(listOf("ada.brandt@example.test", "+1 555-010-0101")))
    }

    @Test
    fun `the Details tab lists the contact's fields by label with related values resolved`() {
        val details = page(openQuickView("0", QuickViewMode.Show("1")), 1)
        // Waits until the Company row shows the related record's name instead of checking once.
        waitUntil { rowOrNull(details, "Company")?.let { "Northwind Outfitters" in texts(it) } == true }
        println("Details: ${texts(details.requireView())}")
        assertEquals("Ada Brandt", details.requireView().findViewById<Toolbar>(R.id.fields_toolbar).title)
        assertTrue("Brandt" in texts(row(details, "Last Name")))
        assertTrue("High" in texts(row(details, "Priority")))
    }

    @Test
    fun `editing a field inline and saving puts it to the contact`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val details = page(quickView, 1)
        menu(details, R.id.menu_edit)
        input(details, "City").setText("Salem")
        menu(details, R.id.menu_edit)
        // The first menu_edit tap enters edit mode and the second saves; the server is polled
        // because the save is asynchronous.
        waitUntil { standInObject("0", "1")["city"].asString == "Salem" }
        // The page is looked up again, since the save may rebuild the Details page.
        waitUntil { "Salem" in texts(row(page(quickView, 1), "City")) }
    }

    @Test
    fun `an invalid e-mail is flagged and not saved`() {
        val details = page(openQuickView("0", QuickViewMode.Show("1")), 1)
        menu(details, R.id.menu_edit)
        input(details, "Email").setText("not-an-email")
        menu(details, R.id.menu_edit)
        // Idling lets validation run; the server is then read once, so the check holds only if no
        // save was sent by that point.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val layout = row(details, "Email").findViewById<TextInputLayout>(R.id.label_layout)
        assertEquals(details.getString(R.string.general_error_invalid_email), layout.error?.toString())
        assertEquals("ada.brandt@example.test", standInObject("0", "1")["email"].asString)
    }

    @Test
    fun `leaving with unsaved changes asks first, and continuing drops the edit`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val details = tab(quickView, 1)
        menu(details, R.id.menu_edit)
        input(details, "City").setText("Salem")
        // With an unsaved edit, back shows the unsaved-changes dialog instead of leaving; its
        // positive button drops the edit, so City goes back to "Portland".
        quickView.onBackPressed()
        val dialog = latestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains(quickView.getString(R.string.common_dialog_unsaved_title)))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { "Portland" in texts(row(details, "City")) }
        assertEquals("Portland", standInObject("0", "1")["city"].asString)
    }

    @Test
    fun `the list picker's choice goes into the field and is saved`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val details = page(quickView, 1)
        menu(details, R.id.menu_edit)
        openRow(row(details, "Priority"))
        val started = shadowOf(quickView).nextStartedActivityForResult
        assertEquals(ListActivity::class.java.name, started.intent.component!!.className)
        shadowOf(quickView).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(ListActivity.KEY_SELECTION_RESULT, arrayListOf("1")))
        waitUntil { "Low" in texts(row(details, "Priority")) }
        menu(details, R.id.menu_edit)
        waitUntil { standInObject("0", "1")["priority"].asString == "1" }
    }

    @Test
    fun `creating a contact posts it and opens its Details`() {
        // CreateObject mode shows a form as page 0; saving posts the record, which the server is
        // expected to store as id 6.
        val quickView = openQuickView("0", QuickViewMode.CreateObject)
        val form = page(quickView, 0)
        input(form, "First Name").setText("Gus")
        menu(form, R.id.menu_edit)
        waitUntil { standInObject("0", "6")["firstname"]?.asString == "Gus" }
        val tabs = quickView.findViewById<TabLayout>(R.id.tab_layout)
        // After creation the screen shows all three tabs with Details selected.
        waitUntil { tabs.tabCount == 3 && tabs.selectedTabPosition == 1 }
    }

    @Test
    fun `creating a record from a widget's dropdown asks for the required name and returns the new id`() {
        // CreateWidget mode opens a form for collection "150" with "0" as the parent collection.
        val quickView = openQuickView("150", QuickViewMode.CreateWidget, parent = "0")
        val form = page(quickView, 0)
        waitUntil { rowOrNull(form, "Name") != null }
        menu(form, R.id.menu_edit)
        // Saving with Name empty is refused, and the required-field error appears on the row's
        // layout.
        assertEquals(form.getString(R.string.general_input_field_required), row(form, "Name").findViewById<TextInputLayout>(R.id.label_layout).error?.toString())
        input(form, "Name").setText("Harbor Tea")
        menu(form, R.id.menu_edit)
        waitUntil { quickView.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(quickView).resultCode)
        // In this mode the screen finishes with RESULT_OK and the new record's id instead of
        // showing it.
        assertEquals("4", shadowOf(quickView).resultIntent.getStringExtra(QuickViewActivity.RESULT_EXTRA_OBJECT_ID))
        assertEquals("Harbor Tea", standInObject("150", "4")["name"].asString)
    }

    @Test
    fun `the tags editor adds a tag picked from the dropdown and removes one`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val overview = page(quickView, 0)
        fun editTags(actionId: Int, tagId: String, tagName: String) {
            row(overview, "Email")
            overview.requireView().findViewById<View>(R.id.fields_fab).performClick()
            var sheet: Fragment? = null
            // The sheet is taken once its view exists, so clickRow below searches a laid-out view.
            waitUntil { overview.childFragmentManager.findFragmentByTag("Jalrodex:ACTION_BOTTOM_SHEET")?.view?.also { sheet = overview.childFragmentManager.findFragmentByTag("Jalrodex:ACTION_BOTTOM_SHEET") } != null }
            clickRow(sheet!!.requireView(), quickView.getString(R.string.action_content_add_tags))
            val started = shadowOf(quickView).nextStartedActivityForResult
            val editor = Robolectric.buildActivity(SubscriptionEditorActivity::class.java, started.intent).setup().get()
            waitUntil { editor.findViewById<View>(R.id.action_touch_overlay) != null }
            editor.findViewById<View>(R.id.action_touch_overlay).performClick()
            waitUntil { editor.findViewById<View>(actionId)?.isShown == true }
            editor.findViewById<View>(actionId).performClick()
            waitUntil { editor.findViewById<View>(R.id.selection_touch_overlay)?.isShown == true }
            editor.findViewById<View>(R.id.selection_touch_overlay).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val dropdown = shadowOf(editor).nextStartedActivityForResult
            assertEquals(DropdownListActivity::class.java.name, dropdown.intent.component!!.className)
            // A crafted reply stands in for the dropdown: one Named item with the tag's id and
            // name.
            shadowOf(editor).receiveResult(dropdown.intent, Activity.RESULT_OK, Intent().putExtra(DropdownListActivity.KEY_SELECTION_RESULT,
                DropdownListSelectionResult(listOf(SelectionResultItem.Named(tagId, tagName)))))
            waitUntil { tagName in texts(editor.window.decorView) }
            toolbarMenu(editor.findViewById(R.id.subscription_editor_toolbar), R.id.menu_confirm)
            waitUntil { editor.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        }
        editTags(R.id.action_add, "3", "Newsletter")
        assertEquals("*/*1*/*2*/*3*/*", standInObject("0", "1")["contact_cat"].asString)
        editTags(R.id.action_remove, "1", "Customer")
        assertEquals("*/*2*/*3*/*", standInObject("0", "1")["contact_cat"].asString)
    }

    @Test
    fun `notes are added and edited through the text editor and deleted one by the worker or several at once`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        clickRow(moreTab<Fragment>(quickView).requireView(), "Notes")
        val notes = moreTab<WidgetFragment>(quickView)
        waitUntil { "Prefers a call in the morning." in texts(notes.requireView()) }
        // Runs one editor round: open starts the text editor, the real activity is built, change
        // acts on it, and its result is forwarded once it finishes.
        fun editor(open: () -> Unit, change: (TextEditorActivity) -> Unit) {
            open()
            val started = shadowOf(quickView).nextStartedActivityForResult
            val editor = Robolectric.buildActivity(TextEditorActivity::class.java, started.intent).setup().get()
            change(editor)
            waitUntil { editor.isFinishing }
            shadowOf(quickView).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        }
        editor({ notes.requireView().findViewById<View>(R.id.widget_fab).performClick() }) {
            // The editor opens read-only; menu_edit enables the input before the text is set.
            toolbarMenu(it.findViewById(R.id.text_editor_toolbar), R.id.menu_edit)
            it.findViewById<TextView>(R.id.text_input).text = "Sent the spring catalogue."
            toolbarMenu(it.findViewById(R.id.text_editor_toolbar), R.id.menu_save)
        }
        waitUntil { "Sent the spring catalogue." in texts(notes.requireView()) }
        // The new note is stored as record 4 of collection "12", with its text in data.
        assertEquals("Sent the spring catalogue.", standInObject("12", "4")["data"].asString)
        editor({ clickRow(notes.requireView(), "Asked about bulk pricing.") }) {
            toolbarMenu(it.findViewById(R.id.text_editor_toolbar), R.id.menu_edit)
            it.findViewById<TextView>(R.id.text_input).text = "Asked about bulk pricing for 200 units."
            toolbarMenu(it.findViewById(R.id.text_editor_toolbar), R.id.menu_save)
        }
        waitUntil { "Asked about bulk pricing for 200 units." in texts(notes.requireView()) }
        editor({ clickRow(notes.requireView(), "Prefers a call in the morning.") }) {
            toolbarMenu(it.findViewById(R.id.text_editor_toolbar), R.id.menu_edit)
            toolbarMenu(it.findViewById(R.id.text_editor_toolbar), R.id.menu_delete)
        }
        waitUntil { "Prefers a call in the morning." !in texts(notes.requireView()) }
        // The deleted note is gone from the list while the server still holds it, because removal
        // waits for an undo window before the worker deletes it.
        assertEquals("Prefers a call in the morning.", standInObject("12", "1")["data"].asString)
        settle { standInObject("12", "1").size() == 0 }
        val rv = notes.requireView().findViewById<RecyclerView>(R.id.widget_rv)
        (0 until rv.childCount).forEach { rv.getChildAt(it).findViewById<View>(R.id.thumb_container)?.performClick() }
        toolbarMenu(notes.requireView().findViewById<View>(R.id.multi_select_toolbar).findViewById(R.id.inner_toolbar), R.id.menu_notes_delete)
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The bulk delete is confirmed once and removes records 2 and 4 on the server.
        waitUntil { standInObject("12", "2").size() == 0 && standInObject("12", "4").size() == 0 }
    }

    @Test
    fun `a company's Contacts widget lists its records and opens one`() {
        val quickView = openQuickView("150", QuickViewMode.Show("1"))
        val previews = moreTab<Fragment>(quickView)
        waitUntil { texts(previews.requireView()).containsAll(listOf("Contacts", "Tasks", "Notes")) }
        println("Widgets: ${texts(previews.requireView())}")
        clickRow(previews.requireView(), "Contacts")
        val widget = moreTab<WidgetFragment>(quickView)
        waitUntil { texts(widget.requireView()).containsAll(listOf("Ada Brandt", "Chiara Dunmore")) }
        println("Contacts widget: ${texts(widget.requireView())}")
        clickRow(widget.requireView(), "Chiara Dunmore")
        // Opening a record uses a plain start, not one for result, so nextStartedActivity is read.
        val started = shadowOf(quickView).nextStartedActivity
        val opened = Robolectric.buildActivity(QuickViewActivity::class.java, started).setup().get()
        waitUntil { "Chiara Dunmore" in texts(page(opened, 0).requireView()) }
    }

    @Test
    fun `the Details tab's displayed fields get a field from the picker and are saved`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val details = tab(quickView, 1)
        // menu_settings on the Details page starts the field settings screen for result.
        menu(details, R.id.menu_settings)
        val started = shadowOf(quickView).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(EditFieldsActivity::class.java, started.intent).setup().get()
        waitUntil { texts(edit.window.decorView).containsAll(listOf("First Name", "City")) }
        // The FAB shows the field picker; idling lets it attach before its list is searched.
        edit.findViewById<View>(R.id.edit_fields_fab).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        waitUntil { "Title" in texts(edit.window.decorView) && edit.findViewById<View>(R.id.field_picker_rv) != null }
        println("Field picker: ${texts(edit.window.decorView)}")
        clickRow(edit.findViewById(R.id.field_picker_rv), "Title")
        waitUntil { edit.findViewById<View>(R.id.edit_fields_rv)?.let { "Title" in texts(it) } == true }
        toolbarMenu(edit.findViewById(R.id.edit_fields_toolbar), R.id.menu_confirm)
        waitUntil { edit.isFinishing }
        // Reads the saved field list from the collection info that getInfo returns, under
        // widgetSettings.
        val saved = standInCall(standIn, "objects/getInfo?objectID=0", "GET")["data"].asJsonObject["widgetSettings"].asJsonObject["widgets"]
            .asJsonObject["fields"].asJsonObject["options"].asJsonObject["fields"].asJsonArray.map { it.asString }
        // Title is appended after the six fields already displayed, keeping their order.
        assertEquals(listOf("firstname", "lastname", "email", "company", "priority", "city", "title"), saved)
        // The reply carries no data; on it the page reloads and the Title row shows the record's
        // "Buyer".
        shadowOf(quickView).receiveResult(started.intent, shadowOf(edit).resultCode, null)
        waitUntil { rowOrNull(page(quickView, 1), "Title")?.let { "Buyer" in texts(it) } == true }
    }

    @Test
    fun `a field's e-mail and phone hand intents to the platform, the call with the call-logging prompts`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val overview = page(quickView, 0)
        row(overview, "Email").findViewById<View>(R.id.btn_email).performClick()
        // Polls with peek so the intent is popped only once it exists.
        waitUntil { shadowOf(quickView).peekNextStartedActivity() != null }
        val mail = shadowOf(quickView).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("ada.brandt@example.test"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        row(overview, "Office Phone").findViewById<View>(R.id.btn_phone).performClick()
        // The phone button first shows a confirmation; its positive button starts the dialer for
        // result.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dial = shadowOf(quickView).nextStartedActivityForResult
        assertEquals(Intent.ACTION_DIAL, dial.intent.action)
        assertEquals("15550100101", dial.intent.data!!.schemeSpecificPart.filter(Char::isDigit))
        // Even a cancelled dial leads to a second prompt, whose positive button starts
        // CallLoggerActivity.
        shadowOf(quickView).receiveResult(dial.intent, Activity.RESULT_CANCELED, null)
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(CallLoggerActivity::class.java.name, shadowOf(quickView).nextStartedActivity.component!!.className)
    }

    @Test
    fun `deleting from the actions sheet returns the object's id to the list`() {
        // Record 2 is opened so the id returned after deletion is distinct from the records the
        // other tests use.
        val quickView = openQuickView("0", QuickViewMode.Show("2"))
        val overview = page(quickView, 0)
        row(overview, "Email")
        overview.requireView().findViewById<View>(R.id.fields_fab).performClick()
        var sheet: Fragment? = null
        waitUntil { overview.childFragmentManager.findFragmentByTag("Jalrodex:ACTION_BOTTOM_SHEET")?.takeIf { it.view != null }?.also { sheet = it } != null }
        println("Actions: ${texts(sheet!!.requireView())}")
        clickRow(sheet!!.requireView(), quickView.getString(R.string.action_content_delete))
        // Delete asks for confirmation first; after it the screen finishes, handing the id back to
        // its caller.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { quickView.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(quickView).resultCode)
        assertEquals("2", shadowOf(quickView).resultIntent.getStringExtra(QuickViewActivity.RESULT_EXTRA_OBJECT_ID))
    }

    @Test
    fun `hiding a widget in the More tab's settings is saved`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val previews = moreTab<Fragment>(quickView)
        val toolbar = previews.requireView().findViewById<Toolbar>(R.id.widgets_toolbar)
        waitUntil { texts(previews.requireView()).containsAll(listOf("Tasks", "Notes")) }
        toolbarMenu(toolbar, R.id.menu_settings)
        var row: View? = null
        waitUntil {
            row = views(previews.requireView()).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Tasks" }
                ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } }
            // The visibility icon shows only in settings mode, so the wait also covers the mode
            // switch.
            row?.findViewById<View>(R.id.visibility_iv)?.isShown == true
        }
        row!!.findViewById<View>(R.id.visibility_iv).performClick()
        toolbarMenu(toolbar, R.id.menu_confirm)
        val tasks = { standInCall(standIn, "objects/getInfo?objectID=0", "GET")["data"].asJsonObject["widgetSettings"].asJsonObject["widgets"]
            .asJsonObject["tasks"].asJsonObject["options"].asJsonObject["visible"].asString }
        waitUntil { tasks() == "false" }
        // After confirming, the toolbar is back out of settings mode, with the settings item
        // visible again.
        assertTrue(toolbar.menu.findItem(R.id.menu_settings).isVisible)
    }

    // --- helpers (the shared ones in QuickViewJobKit) ---

    private fun input(page: Fragment, label: String): TextView {
        var found: TextView? = null
        // The value field is returned only when shown and enabled, i.e. once the row is editable,
        // as in edit mode or a create form.
        waitUntil { row(page, label).findViewById<TextView>(R.id.value_et)?.takeIf { it.isShown && it.isEnabled }?.also { found = it } != null }
        return found!!
    }

    /**
     * Binds the shared record lookup to this test's rule.
     */
    private fun standInObject(collectionId: String, id: String) = standInObject(standIn, collectionId, id)
}
