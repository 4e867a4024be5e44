package com.jalrodex.android.ui.home

import com.jalrodex.android.settle
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.landing.LandingActivity
import com.jalrodex.android.waitUntil
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/*
 * Helpers of the home and list job tests: log in on the stand-in's account, start the
 * screens the app starts, read what rows show.
 */

/**
 * Types the stand-in's user into the log-in form, as a user who has seen the onboarding tour, and
 * returns the screen the app starts.
 */
fun logIn(): Intent {
    GlobalContext.get().get<Datastore>().setUserOnboarding(true)
    val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
    landing.findViewById<TextView>(R.id.email_input).text = StandInRule.EMAIL
    landing.findViewById<TextView>(R.id.password_input).text = StandInRule.PASSWORD
    landing.findViewById<View>(R.id.btn_login).performClick()
    var next: Intent? = null
    waitUntil { shadowOf(landing).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** Logs the stand-in's user in through the log-in form and starts the screen that opens: Home. */
fun logInToHome(): HomeActivity = start(logIn())

/** Starts the activity the intent names, as Android would. */
@Suppress("UNCHECKED_CAST")
fun <A : Activity> start(intent: Intent): A =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

/** Measures and lays the activity's window out on a 1080 x 1920 screen, as a frame would. */
fun layout(activity: Activity) = activity.window.decorView.run {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** The texts shown under root, in layout order. */
fun texts(root: View): List<String> {
    val out = mutableListOf<String>()
    fun collect(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
    }
    collect(root)
    return out
}

/** The rows a list shows, each as its texts, once it shows at least [min] rows. */
fun rows(list: RecyclerView, min: Int = 1): List<List<String>> {
    settle { list.measure(0, 0); list.layout(0, 0, 1080, 20000); list.childCount >= min }
    return (0 until list.childCount).map { texts(list.getChildAt(it)) }
}

/** The row of list whose texts include text. */
fun row(list: RecyclerView, text: String): View {
    settle { rows(list).any { text in it } }
    return (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
}

/** Taps a toolbar menu item, as a user does. */
fun Activity.tapMenu(toolbar: Int, item: Int) {
    findViewById<androidx.appcompat.widget.Toolbar>(toolbar).menu.performIdentifierAction(item, 0)
}

/** The next activity a screen started, once it has started one. */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    settle { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** The first view in a row that takes long clicks: the row's own touch surface. */
fun surface(view: View): View {
    fun target(v: View): View? = if (v.isLongClickable) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { target(g.getChildAt(it)) } }
    return target(view) ?: view
}

/** Taps the shown view under root whose text is text, or its nearest parent that takes clicks. */
fun tapText(root: View, text: String) {
    fun find(v: View): View? = if (v.visibility != View.VISIBLE) null else if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    var view = find(root) ?: throw AssertionError("\"$text\" not shown: ${texts(root)}")
    while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
    view.performClick()
}

/** What the stand-in answers a GET of path (relative to its base URL), asked with the app's own HTTP client and session. */
fun standInGet(standIn: StandInRule, path: String): String =
    GlobalContext.get().get<okhttp3.OkHttpClient>().newCall(okhttp3.Request.Builder().url(standIn.server.baseUrl() + path).build()).execute().use { it.body!!.string() }

/** Taps view, or the first view in it that takes clicks. */
fun tap(view: android.view.View) {
    fun clickable(v: android.view.View): android.view.View? = if (v.hasOnClickListeners()) v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
    (clickable(view) ?: view).performClick()
}
