package com.jalrodex.android.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.landing.LandingActivity
import com.jalrodex.android.ui.lockout.LockoutActivity
import com.jalrodex.android.ui.onboarding.OnboardingActivity
import com.jalrodex.android.ui.home.logIn
import com.jalrodex.android.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app as Android starts it: JalrodexApp, then the launcher activity, against the REST
 * stand-in. The first test is also the README's start command: it saves the screen it reaches
 * under target/screens and prints the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun `the app starts on the log-in form`() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val texts = snapshot(landing, "landing")
        println("Screen texts: $texts")
        assertTrue(landing.findViewById<View>(R.id.email_input).isShown)
        assertTrue(landing.findViewById<View>(R.id.password_input).isShown)
        assertTrue(landing.findViewById<View>(R.id.btn_login).isShown)
    }

    @Test
    fun `logging in on the unpaid account reaches the lockout screen`() {
        val next = logIn()
        val screen = follow(next)
        assertTrue("reached ${screen.javaClass.simpleName}", screen is LockoutActivity)
        println("Lockout texts: ${snapshot(screen, "lockout")}")
    }

    @Test
    fun `logging in on a paid account reaches Home with its tabs`() {
        // This is set before logIn, so the calls made while logging in already see a paid account.
        standIn.server.setPaid(true)
        val screen = follow(logIn())
        assertTrue("reached ${screen.javaClass.simpleName}", screen is HomeActivity)
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        // waitUntil idles the main looper until Home has more than one tab. It fails after ten
        // seconds.
        waitUntil { tabs.tabCount > 1 }
        println("Home tabs: ${(0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text }}")
        println("Home texts: ${snapshot(screen, "home")}")
    }

    /** Starts the given screen and follows the screens it starts on its own until one stays. */
    private fun follow(intent: Intent): Activity {
        // The intent must name an explicit component; the class is loaded from that component's
        // name.
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // follow makes at most three further hops. In a chain A→B→C→D→E it stops at D, even if D
        // starts E.
        repeat(3) {
            var next: Intent? = null
            try {
                // If a screen starts nothing within three seconds, it is the screen the chain
                // settles on. The timeout's AssertionError is taken as that answer, not as a
                // failure.
                waitUntil(3_000) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
            } catch (e: AssertionError) {
                return activity
            }
            activity = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        }
        return activity
    }

    /** Draws the activity's window to target/screens/NAME.png and returns the texts shown. */
    private fun snapshot(activity: Activity, name: String): List<String> {
        val root = activity.window.decorView
        // The window is measured and laid out at exactly 1080x1920, so the picture always has that
        // size whatever display Robolectric reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // isShown is false when the view or any ancestor is not visible, so hidden texts are
            // left out and their whole subtree is skipped.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(root)
        return texts
    }
}
