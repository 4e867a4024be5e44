package com.jalrodex.android.ui.quickview

import android.app.Activity
import android.app.Dialog
import android.os.Looper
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
import com.jalrodex.android.ui.home.logIn
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/*
 * Helpers of the quick-view job tests: log in on the stand-in's account and open the quick
 * view as the object list does, reach its pages, tabs and field rows, tap rows and menus, read what
 * views show, and read or change the stand-in's records over HTTP.
 */

/** How a helper waits until done holds: waitUntil, unless a test hands its own wait. */
internal typealias Wait = (done: () -> Boolean) -> Unit

private val untilDone: Wait = { waitUntil(done = it) }

/** Logs in on the stand-in's account and opens the quick view as the object list does. */
internal fun openQuickView(collectionId: String, mode: QuickViewMode, parent: String = collectionId): FragmentActivity =
    quickViewController(collectionId, mode, parent).get()

/** As openQuickView, keeping the controller that can recreate the screen. */
internal fun quickViewController(collectionId: String, mode: QuickViewMode, parent: String = collectionId): ActivityController<QuickViewActivity> {
    logIn()
    val intent = QuickViewActivity.getIntent(Robolectric.buildActivity(Activity::class.java).get(),
        collectionId = collectionId, parentCollectionId = parent, mode = mode)
    return Robolectric.buildActivity(QuickViewActivity::class.java, intent).setup()
}

/** The pager page at position, from the nav host's QuickViewFragment, once it has a view. */
internal fun page(activity: FragmentActivity, position: Int): Fragment {
    var found: Fragment? = null
    waitUntil {
        val quick = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
        found = quick?.childFragmentManager?.findFragmentByTag("f$position")?.takeIf { it.view != null }
        found != null
    }
    return found!!
}

/** Selects the tab as a user would and returns its page. */
internal fun tab(activity: FragmentActivity, position: Int): Fragment {
    val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
    waitUntil { tabs.tabCount == 3 }
    tabs.getTabAt(position)!!.select()
    return page(activity, position)
}

/** The fragment shown in the More tab's nested nav host, once it is of type T and has a view. */
internal inline fun <reified T : Fragment> moreTab(activity: FragmentActivity): T {
    val more = tab(activity, 2)
    var found: T? = null
    waitUntil {
        found = more.childFragmentManager.findFragmentById(R.id.widget_tab_nav_container)?.childFragmentManager
            ?.primaryNavigationFragment?.takeIf { it is T && it.view != null } as T?
        found != null
    }
    return found!!
}

/**
 * Clicks the list row that shows text: its touch overlay, or (with anyClickable) its first view
 * with a click listener, or the row itself.
 */
internal fun clickRow(root: View, text: String, anyClickable: Boolean = false, wait: Wait = untilDone) {
    var row: View? = null
    wait {
        row = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } }
        row != null
    }
    (row!!.findViewById<View>(R.id.touch_overlay) ?: views(row!!).firstOrNull { anyClickable && it.hasOnClickListeners() } ?: row!!).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun toolbarMenu(toolbar: Toolbar, id: Int, wait: Wait = untilDone) {
    wait { toolbar.menu.findItem(id)?.isVisible == true }
    toolbar.menu.performIdentifierAction(id, 0)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the menu item of a fields page's toolbar. */
internal fun menu(page: Fragment, id: Int) {
    waitUntil { page.requireView().findViewById<Toolbar>(R.id.fields_toolbar).menu.findItem(id).isVisible }
    page.requireView().findViewById<Toolbar>(R.id.fields_toolbar).menu.performIdentifierAction(id, 0)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The field row whose label (input hint or title) is label. */
internal fun rowOrNull(page: Fragment, label: String): View? {
    val rv = page.view?.findViewById<RecyclerView>(R.id.fields_rv) ?: return null
    return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { row ->
        views(row).any { it is TextInputLayout && it.isShown && it.hint?.toString() == label || it.id == R.id.title_tv && (it as TextView).text == label }
    }
}

internal fun row(page: Fragment, label: String): View {
    var found: View? = null
    waitUntil { rowOrNull(page, label)?.also { found = it } != null }
    return found!!
}

/** Taps an open (picker) field row: its last view, the click overlay. */
internal fun openRow(row: View) {
    views(row).last { it.hasOnClickListeners() && it.isShown }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun latestDialog(wait: Wait = untilDone): AlertDialog {
    var dialog: Dialog? = null
    wait { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.also { dialog = it } != null }
    return dialog as AlertDialog
}

internal fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

internal fun texts(view: View): List<String> =
    views(view).filter { it.isShown && it is TextView && it.text.isNotBlank() }.map { (it as TextView).text.toString() }

/** The stand-in's record as GET objects gives it. */
internal fun standInObject(standIn: StandInRule, collectionId: String, id: String): JsonObject {
    val list = standInCall(standIn, "objects?objectID=$collectionId&ids=$id", "GET")["data"].asJsonArray
    return if (list.size() == 0) JsonObject() else list[0].asJsonObject
}

/** Calls the stand-in over HTTP on a log-in of its own. */
internal fun standInCall(standIn: StandInRule, path: String, method: String, json: String? = null): JsonObject {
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
