/*
 * Drives the two list pickers under Robolectric after logging in to Home on StandInRule's paid
 * account. Each test launches a picker from Home's current fragment, takes the intent Home
 * recorded with nextStarted, and builds the picker from it with start. It then taps rows found by
 * row or rows and reads the result the picker set through its shadow. The dropdown tests also add
 * or read records on the StandInRule server through the app's OkHttpClient from Koin, so server
 * state and the returned selection are checked together. Screens the picker opens itself, the text
 * editor and the quick view, are started by hand, and their result is passed back with
 * receiveResult.
 */
package com.jalrodex.android.ui.home

import com.jalrodex.android.settle
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.quickview.QuickViewActivity
import com.jalrodex.android.ui.texteditor.TextEditorActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The list picker jobs: the list picker (ListActivity) and the dropdown picker (DropdownListActivity),
 * each started by its launcher from a screen of the app after log-in on the stand-in's paid
 * account, and read back from the result it hands its caller.
 */
@RunWith(RobolectricTestRunner::class)
class PickerListJobsTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    private val app get() = RuntimeEnvironment.getApplication()

    /** The screen Home shows, as the parent fragment a picker is launched from. */
    private fun homeFragment(home: HomeActivity): Fragment =
        home.supportFragmentManager.findFragmentById(R.id.home_nav_container)!!.childFragmentManager.fragments.first()

    /** The titles of a picker's rows, once it shows at least min rows (its paging row left out). */
    private fun names(list: RecyclerView, min: Int = 1): List<String> {
        // Called only for its wait until at least min rows are there; its return value is dropped.
        rows(list, min)
        // Reads only the RecyclerView's attached children, drops the paging row (the one holding
        // pager_next_iv), and keeps each row's first text. For example, None, 50 companies and a
        // next-page row yield 51 names.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.pager_next_iv) == null }.map { texts(it).first() }
    }

    /**
     * The !! fails the test with a NullPointerException if the picker finished without a
     * DropdownListSelectionResult.
     */
    private fun selection(picker: Activity) =
        shadowOf(picker).resultIntent.getParcelableExtra<DropdownListSelectionResult>(DropdownListActivity.KEY_SELECTION_RESULT)!!.selection

    /**
     * Posts through the app's OkHttpClient taken from Koin. Any status other than 200 fails the
     * test, and use closes the response.
     */
    private fun standInPost(path: String, json: String) =
        GlobalContext.get().get<okhttp3.OkHttpClient>().newCall(okhttp3.Request.Builder().url(standIn.server.baseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { assertEquals(200, it.code) }

    /** Opens the dropdown picker as the field editors open it for a field of contacts: tags (14) or companies (150). */
    private fun dropdown(home: HomeActivity, collectionId: String, multi: Boolean): Pair<DropdownListActivity, Intent> {
        // allowNoSelect is the opposite of multi, so single choice gets a None row (the paging
        // test expects it first) and multi choice has none.
        DropdownListActivity.launchActivityForResult(homeFragment(home), 1, collectionId, "0", selectedIds = emptySet(),
            allowMultiSelect = multi, allowNoSelect = !multi, withPaging = true)
        // The fragment launch only records the intent on Home's shadow; start then creates the
        // picker from that intent.
        val open = nextStarted(home)
        return start<DropdownListActivity>(open) to open
    }

    @Test
    fun `the list picker returns every entry ticked, and its None row returns no entry`() {
        val home = logInToHome()
        val tags = linkedMapOf("1" to "Customer", "2" to "Wholesale", "3" to "Newsletter")
        // Tag 1 starts ticked, and ticking Newsletter adds tag 3, so confirm must return both ids.
        // They are sorted before comparing because the order of the list is not checked.
        ListActivity.launchActivity(homeFragment(home), 1, "Tags", "0", items = tags, selectedIds = setOf("1"), allowMultiSelect = true)
        val many = start<ListActivity>(nextStarted(home))
        // rows(it, 3) waits until all three tags are bound before the Newsletter row is looked up.
        tap(row(many.findViewById<RecyclerView>(R.id.list_rv).also { rows(it, 3) }, "Newsletter"))
        many.tapMenu(R.id.inner_toolbar, R.id.menu_confirm)
        // The result code and intent are read only after confirm has finished the picker.
        settle { many.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(many).resultCode)
        assertEquals(listOf("1", "3"), shadowOf(many).resultIntent.getStringArrayListExtra(ListActivity.KEY_SELECTION_RESULT)!!.sorted())

        // This launch is single-choice with allowNoSelect, so the list holds None plus the three
        // tags, hence rows(it, 4). Tapping None finishes the picker with an empty list, and no
        // confirm is needed.
        ListActivity.launchActivity(homeFragment(home), 1, "Tags", "0", items = tags, selectedIds = setOf("2"), allowNoSelect = true)
        val one = start<ListActivity>(nextStarted(home))
        tap(row(one.findViewById<RecyclerView>(R.id.list_rv).also { rows(it, 4) }, "None"))
        settle { one.isFinishing }
        assertEquals(emptyList<String>(), shadowOf(one).resultIntent.getStringArrayListExtra(ListActivity.KEY_SELECTION_RESULT))
    }

    @Test
    fun `the dropdown picker pages, searches all records and returns the one tapped`() {
        val home = logInToHome()
        (1..50).forEach { standInPost("objects", """{"objectID":"150","name":"Firm ${"%02d".format(it)}"}""") }
        val (picker, _) = dropdown(home, "150", multi = false)
        val rv = picker.findViewById<RecyclerView>(R.id.dropdown_rv)
        // 52 rows are None, 50 companies and the paging row; names leaves out the paging row, so
        // 51 names remain.
        val first = names(rv, 52)
        // Single choice of a parent field: None first, then a page of 50 companies.
        assertEquals("None", first.first())
        assertEquals(50, first.drop(1).size)
        (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<View>(R.id.pager_next_iv) }.single().performClick()
        // Waits until no company of the first page is still shown, so the second page has replaced
        // the first instead of being appended to it.
        settle { names(rv).none { it in first.drop(1) } }
        // The first page's 50 plus the second page's 3 give 53 distinct names; the set would
        // shrink if any company were shown on both pages.
        assertEquals(53, (first.drop(1) + names(rv).drop(1)).toSet().size)

        picker.tapMenu(R.id.dropdown_list_toolbar, R.id.menu_search)
        val search = picker.findViewById<TextView>(R.id.search_et)
        // requestFocus returns false until the field can take focus, so settle retries it together
        // with isShown.
        settle { search.isShown && search.requestFocus() }
        search.text = "bakery"
        settle { picker.findViewById<View>(R.id.search_all_record_text).isShown }
        // After the text is typed, tapping search_all_record_text must leave only None and the
        // single matching company.
        picker.findViewById<View>(R.id.search_all_record_text).performClick()
        settle { names(rv) == listOf("None", "Castell Bakery") }
        tap(row(rv, "Castell Bakery"))
        settle { picker.isFinishing }
        // The cast fails if the returned item is not SelectionResultItem.Named; the match comes
        // back with id 2.
        assertEquals(listOf("2" to "Castell Bakery"), selection(picker).map { it.id to (it as SelectionResultItem.Named).name })
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
    }

    @Test
    fun `the dropdown picker returns several tags ticked, with a tag created through its text editor`() {
        val (picker, _) = dropdown(logInToHome(), "14", multi = true)
        val rv = picker.findViewById<RecyclerView>(R.id.dropdown_rv)
        // Multi choice has no None row, and the three seeded tags are listed in this order.
        assertEquals(listOf("Customer", "Newsletter", "Wholesale"), names(rv, 3))
        tap(row(rv, "Customer"))
        tap(row(rv, "Newsletter"))

        // The fab starts TextEditorActivity from the picker; that intent is kept so the editor's
        // result can be handed back to it.
        picker.findViewById<View>(R.id.dropdown_fab).performClick()
        val create = nextStarted(picker)
        val editor = start<TextEditorActivity>(create)
        // menu_edit is tapped before the text is set, and menu_save is tapped after; the editor
        // finishing marks the end of the save.
        editor.tapMenu(R.id.text_editor_toolbar, R.id.menu_edit)
        editor.findViewById<TextView>(R.id.text_input).text = "VIP"
        editor.tapMenu(R.id.text_editor_toolbar, R.id.menu_save)
        settle { editor.isFinishing }
        // The picker receives the editor's result as if the editor had returned, and the new tag
        // must then appear among its rows.
        shadowOf(picker).receiveResult(create, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        settle { "VIP" in names(rv) }
        // Matches the stored tag's JSON text exactly, so field order and spacing on the server
        // matter.
        assertTrue(standInGet(standIn, "objects?objectID=14").contains("\"tag_name\":\"VIP\",\"object_type_id\":\"0\""))

        picker.tapMenu(R.id.inner_toolbar, R.id.menu_confirm)
        settle { picker.isFinishing }
        // The created tag comes back ticked, together with the two tapped before.
        assertEquals(listOf("Customer", "Newsletter", "VIP"), selection(picker).map { (it as SelectionResultItem.Named).name }.sorted())
    }

    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun `the dropdown picker creates a record through the quick view and returns it`() {
        val home = logInToHome()
        // showCreate = true makes the fab open QuickViewActivity, as checked below. Paging is off
        // and there is no None row, so the list holds only the three seeded companies.
        DropdownListActivity.launchActivityForResult(homeFragment(home), 1, "150", "0", showCreate = true,
            selectedIds = emptySet(), allowMultiSelect = false, allowNoSelect = false, withPaging = false)
        val picker = start<DropdownListActivity>(nextStarted(home))
        names(picker.findViewById(R.id.dropdown_rv), 3)
        picker.findViewById<View>(R.id.dropdown_fab).performClick()
        val create = nextStarted(picker)
        assertEquals(QuickViewActivity::class.java.name, create.component!!.className)

        val quickView = start<QuickViewActivity>(create)
        var name: TextView? = null
        // settle reruns the whole block. Each pass lays out the quick view, then looks for a shown
        // TextInputLayout hinted Name whose value_et is enabled. name stays null until such a
        // field exists.
        settle {
            layout(quickView)
            name = allViews(quickView.window.decorView).filterIsInstance<TextInputLayout>().firstOrNull { it.isShown && it.hint == "Name" }
                ?.findViewById<TextView>(R.id.value_et)?.takeIf { it.isEnabled }
            name != null
        }
        name!!.text = "Harbor Tea"
        // fields_toolbar is found by walking the decor view, then menu_edit is fired on its menu,
        // and the test waits for the quick view to finish.
        val toolbar = allViews(quickView.window.decorView).filterIsInstance<Toolbar>().first { it.id == R.id.fields_toolbar }
        toolbar.menu.performIdentifierAction(R.id.menu_edit, 0)
        settle { quickView.isFinishing }
        // Forwards the quick view's own result code and intent, whatever they are, so the picker
        // alone decides the outcome.
        shadowOf(picker).receiveResult(create, shadowOf(quickView).resultCode, shadowOf(quickView).resultIntent)
        settle { picker.isFinishing }
        // The picker finishes without any tap and returns the new company, id 4, after the three
        // seeded ones.
        assertEquals(listOf("4"), selection(picker).map { it.id })
        assertTrue(standInGet(standIn, "objects?objectID=150&ids=4").contains("\"name\":\"Harbor Tea\""))
    }

    /**
     * Depth-first: each view comes before its children.
     */
    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()
}
