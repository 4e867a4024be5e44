package com.jalrodex.android.ui.quickview

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.ui.home.calllogger.CallLoggerActivity
import com.jalrodex.android.ui.landing.LandingActivity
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
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * Jobs of the object detail screens (issue 10), each from log-in on the stand-in's account (made
 * paid by the rule) and the quick view opened as the object list opens it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h3000dp")
class QuickViewJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    @Test
    fun `quick view of a contact shows the tabs, the header and the overview fields`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val tabs = quickView.findViewById<TabLayout>(R.id.tab_layout)
        waitUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Overview", "Details", "More"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        val overview = page(quickView, 0)
        waitUntil { "Buyer at Northwind Outfitters" in texts(overview.requireView()) }
        val texts = texts(overview.requireView())
        println("Overview: $texts")
        assertEquals("Ada Brandt", texts[0])
        assertTrue(texts.containsAll(listOf("ada.brandt@example.test", "+1 555-010-0101")))
    }

    @Test
    fun `the Details tab lists the contact's fields by label with related values resolved`() {
        val details = page(openQuickView("0", QuickViewMode.Show("1")), 1)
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
        waitUntil { standInObject("0", "1")["city"].asString == "Salem" }
        waitUntil { "Salem" in texts(row(page(quickView, 1), "City")) }
    }

    @Test
    fun `an invalid e-mail is flagged and not saved`() {
        val details = page(openQuickView("0", QuickViewMode.Show("1")), 1)
        menu(details, R.id.menu_edit)
        input(details, "Email").setText("not-an-email")
        menu(details, R.id.menu_edit)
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
        val quickView = openQuickView("0", QuickViewMode.CreateObject)
        val form = page(quickView, 0)
        input(form, "First Name").setText("Gus")
        menu(form, R.id.menu_edit)
        waitUntil { standInObject("0", "6")["firstname"]?.asString == "Gus" }
        val tabs = quickView.findViewById<TabLayout>(R.id.tab_layout)
        waitUntil { tabs.tabCount == 3 && tabs.selectedTabPosition == 1 }
    }

    @Test
    fun `creating a record from a widget's dropdown asks for the required name and returns the new id`() {
        val quickView = openQuickView("150", QuickViewMode.CreateWidget, parent = "0")
        val form = page(quickView, 0)
        waitUntil { rowOrNull(form, "Name") != null }
        menu(form, R.id.menu_edit)
        assertEquals(form.getString(R.string.general_input_field_required), row(form, "Name").findViewById<TextInputLayout>(R.id.label_layout).error?.toString())
        input(form, "Name").setText("Harbor Tea")
        menu(form, R.id.menu_edit)
        waitUntil { quickView.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(quickView).resultCode)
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
        fun editor(open: () -> Unit, change: (TextEditorActivity) -> Unit) {
            open()
            val started = shadowOf(quickView).nextStartedActivityForResult
            val editor = Robolectric.buildActivity(TextEditorActivity::class.java, started.intent).setup().get()
            change(editor)
            waitUntil { editor.isFinishing }
            shadowOf(quickView).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        }
        editor({ notes.requireView().findViewById<View>(R.id.widget_fab).performClick() }) {
            toolbarMenu(it.findViewById(R.id.text_editor_toolbar), R.id.menu_edit)
            it.findViewById<TextView>(R.id.text_input).text = "Sent the spring catalogue."
            toolbarMenu(it.findViewById(R.id.text_editor_toolbar), R.id.menu_save)
        }
        waitUntil { "Sent the spring catalogue." in texts(notes.requireView()) }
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
        assertEquals("Prefers a call in the morning.", standInObject("12", "1")["data"].asString)
        settle { standInObject("12", "1").size() == 0 }
        val rv = notes.requireView().findViewById<RecyclerView>(R.id.widget_rv)
        (0 until rv.childCount).forEach { rv.getChildAt(it).findViewById<View>(R.id.thumb_container)?.performClick() }
        toolbarMenu(notes.requireView().findViewById<View>(R.id.multi_select_toolbar).findViewById(R.id.inner_toolbar), R.id.menu_notes_delete)
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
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
        val started = shadowOf(quickView).nextStartedActivity
        val opened = Robolectric.buildActivity(QuickViewActivity::class.java, started).setup().get()
        waitUntil { "Chiara Dunmore" in texts(page(opened, 0).requireView()) }
    }

    @Test
    fun `the Details tab's displayed fields get a field from the picker and are saved`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val details = tab(quickView, 1)
        menu(details, R.id.menu_settings)
        val started = shadowOf(quickView).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(EditFieldsActivity::class.java, started.intent).setup().get()
        waitUntil { texts(edit.window.decorView).containsAll(listOf("First Name", "City")) }
        edit.findViewById<View>(R.id.edit_fields_fab).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        waitUntil { "Title" in texts(edit.window.decorView) && edit.findViewById<View>(R.id.field_picker_rv) != null }
        println("Field picker: ${texts(edit.window.decorView)}")
        clickRow(edit.findViewById(R.id.field_picker_rv), "Title")
        waitUntil { edit.findViewById<View>(R.id.edit_fields_rv)?.let { "Title" in texts(it) } == true }
        toolbarMenu(edit.findViewById(R.id.edit_fields_toolbar), R.id.menu_confirm)
        waitUntil { edit.isFinishing }
        val saved = standInCall("objects/getInfo?objectID=0", "GET")["data"].asJsonObject["widgetSettings"].asJsonObject["widgets"]
            .asJsonObject["fields"].asJsonObject["options"].asJsonObject["fields"].asJsonArray.map { it.asString }
        assertEquals(listOf("firstname", "lastname", "email", "company", "priority", "city", "title"), saved)
        shadowOf(quickView).receiveResult(started.intent, shadowOf(edit).resultCode, null)
        waitUntil { rowOrNull(page(quickView, 1), "Title")?.let { "Buyer" in texts(it) } == true }
    }

    @Test
    fun `a field's e-mail and phone hand intents to the platform, the call with the call-logging prompts`() {
        val quickView = openQuickView("0", QuickViewMode.Show("1"))
        val overview = page(quickView, 0)
        row(overview, "Email").findViewById<View>(R.id.btn_email).performClick()
        waitUntil { shadowOf(quickView).peekNextStartedActivity() != null }
        val mail = shadowOf(quickView).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("ada.brandt@example.test"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        row(overview, "Office Phone").findViewById<View>(R.id.btn_phone).performClick()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dial = shadowOf(quickView).nextStartedActivityForResult
        assertEquals(Intent.ACTION_DIAL, dial.intent.action)
        assertEquals("15550100101", dial.intent.data!!.schemeSpecificPart.filter(Char::isDigit))
        shadowOf(quickView).receiveResult(dial.intent, Activity.RESULT_CANCELED, null)
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(CallLoggerActivity::class.java.name, shadowOf(quickView).nextStartedActivity.component!!.className)
    }

    @Test
    fun `deleting from the actions sheet returns the object's id to the list`() {
        val quickView = openQuickView("0", QuickViewMode.Show("2"))
        val overview = page(quickView, 0)
        row(overview, "Email")
        overview.requireView().findViewById<View>(R.id.fields_fab).performClick()
        var sheet: Fragment? = null
        waitUntil { overview.childFragmentManager.findFragmentByTag("Jalrodex:ACTION_BOTTOM_SHEET")?.takeIf { it.view != null }?.also { sheet = it } != null }
        println("Actions: ${texts(sheet!!.requireView())}")
        clickRow(sheet!!.requireView(), quickView.getString(R.string.action_content_delete))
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
            row?.findViewById<View>(R.id.visibility_iv)?.isShown == true
        }
        row!!.findViewById<View>(R.id.visibility_iv).performClick()
        toolbarMenu(toolbar, R.id.menu_confirm)
        val tasks = { standInCall("objects/getInfo?objectID=0", "GET")["data"].asJsonObject["widgetSettings"].asJsonObject["widgets"]
            .asJsonObject["tasks"].asJsonObject["options"].asJsonObject["visible"].asString }
        waitUntil { tasks() == "false" }
        assertTrue(toolbar.menu.findItem(R.id.menu_settings).isVisible)
    }

    // --- helpers ---

    /** Logs in on the stand-in's account and opens the quick view as the object list does. */
    private fun openQuickView(collectionId: String, mode: QuickViewMode, parent: String = collectionId): FragmentActivity {
        logIn()
        val intent = QuickViewActivity.getIntent(Robolectric.buildActivity(Activity::class.java).get(),
            collectionId = collectionId, parentCollectionId = parent, mode = mode)
        return Robolectric.buildActivity(QuickViewActivity::class.java, intent).setup().get()
    }

    private fun logIn() {
        GlobalContext.get().get<Datastore>().setUserOnboarding(true)
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        landing.findViewById<TextView>(R.id.email_input).text = StandInRule.EMAIL
        landing.findViewById<TextView>(R.id.password_input).text = StandInRule.PASSWORD
        landing.findViewById<View>(R.id.btn_login).performClick()
        waitUntil { shadowOf(landing).nextStartedActivity != null }
    }

    /** The pager page at position, from the nav host's QuickViewFragment, once it has a view. */
    private fun page(activity: FragmentActivity, position: Int): Fragment {
        var found: Fragment? = null
        waitUntil {
            val quick = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
            found = quick?.childFragmentManager?.findFragmentByTag("f$position")?.takeIf { it.view != null }
            found != null
        }
        return found!!
    }

    /** Selects the tab as a user would and returns its page. */
    private fun tab(activity: FragmentActivity, position: Int): Fragment {
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        waitUntil { tabs.tabCount == 3 }
        tabs.getTabAt(position)!!.select()
        return page(activity, position)
    }

    /** The fragment shown in the More tab's nested nav host, once it is of type T and has a view. */
    private inline fun <reified T : Fragment> moreTab(activity: FragmentActivity): T {
        val more = tab(activity, 2)
        var found: T? = null
        waitUntil {
            found = more.childFragmentManager.findFragmentById(R.id.widget_tab_nav_container)?.childFragmentManager
                ?.primaryNavigationFragment?.takeIf { it is T && it.view != null } as T?
            found != null
        }
        return found!!
    }

    /** Clicks the list row that shows text: its touch overlay, or the row itself. */
    private fun clickRow(root: View, text: String) {
        var row: View? = null
        waitUntil {
            row = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
                ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } }
            row != null
        }
        (row!!.findViewById<View>(R.id.touch_overlay) ?: row!!).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun toolbarMenu(toolbar: Toolbar, id: Int) {
        waitUntil { toolbar.menu.findItem(id)?.isVisible == true }
        toolbar.menu.performIdentifierAction(id, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun menu(page: Fragment, id: Int) {
        waitUntil { page.requireView().findViewById<Toolbar>(R.id.fields_toolbar).menu.findItem(id).isVisible }
        page.requireView().findViewById<Toolbar>(R.id.fields_toolbar).menu.performIdentifierAction(id, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The field row whose label (input hint or title) is label. */
    private fun rowOrNull(page: Fragment, label: String): View? {
        val rv = page.view?.findViewById<RecyclerView>(R.id.fields_rv) ?: return null
        return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { row ->
            views(row).any { it is TextInputLayout && it.isShown && it.hint?.toString() == label || it.id == R.id.title_tv && (it as TextView).text == label }
        }
    }

    private fun row(page: Fragment, label: String): View {
        var found: View? = null
        waitUntil { rowOrNull(page, label)?.also { found = it } != null }
        return found!!
    }

    private fun input(page: Fragment, label: String): TextView {
        var found: TextView? = null
        waitUntil { row(page, label).findViewById<TextView>(R.id.value_et)?.takeIf { it.isShown && it.isEnabled }?.also { found = it } != null }
        return found!!
    }

    /** Taps an open (picker) field row: its last view, the click overlay. */
    private fun openRow(row: View) {
        views(row).last { it.hasOnClickListeners() && it.isShown }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun latestDialog(): AlertDialog {
        var dialog: Dialog? = null
        waitUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.also { dialog = it } != null }
        return dialog as AlertDialog
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View): List<String> =
        views(view).filter { it.isShown && it is TextView && it.text.isNotBlank() }.map { (it as TextView).text.toString() }

    /** The stand-in's record as GET objects gives it. */
    private fun standInObject(collectionId: String, id: String): JsonObject {
        val list = standInCall("objects?objectID=$collectionId&ids=$id", "GET")["data"].asJsonArray
        return if (list.size() == 0) JsonObject() else list[0].asJsonObject
    }

    /** Calls the stand-in over HTTP on a log-in of its own. */
    private fun standInCall(path: String, method: String, json: String? = null): JsonObject {
        fun call(path: String, method: String, keys: Map<String, String>, body: String?, type: String): JsonObject {
            val c = URL(standIn.server.baseUrl() + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            keys.forEach { (k, v) -> c.setRequestProperty(k, v) }
            body?.let { c.doOutput = true; c.setRequestProperty("Content-Type", type); c.outputStream.use { o -> o.write(it.toByteArray()) } }
            return c.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
        }
        val login = call("authenticate", "POST", emptyMap(), "username=${StandInRule.EMAIL}&password=${StandInRule.PASSWORD}", "application/x-www-form-urlencoded")
        return call(path, method, mapOf("Api-Appid" to login["appId"].asString, "Api-Key" to login["apiKey"].asString), json, "application/json")
    }
}
