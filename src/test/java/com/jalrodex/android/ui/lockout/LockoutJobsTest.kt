/*
 * Checks LockoutActivity under Robolectric for each account code the StandInRule server can
 * answer: the screen each code maps to and what its buttons do. Screens are reached in three ways:
 * by calling LockoutActivity.launchActivity directly, from a stored session at the app's start,
 * and from the log-in form. lockedSession covers the stored-session path. describe turns a screen
 * into five values so one assertEquals compares a whole layout. chatWindow and texts find the chat
 * view and flatten its text.
 */
package com.jalrodex.android.ui.lockout

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.landing.LandingActivity
import com.jalrodex.android.ui.landing.allowWebLinks
import com.jalrodex.android.ui.landing.datastore
import com.jalrodex.android.ui.landing.landing
import com.jalrodex.android.ui.landing.logIn
import com.jalrodex.android.ui.landing.nextStarted
import com.jalrodex.android.ui.landing.signIn
import com.jalrodex.android.ui.landing.start
import com.jalrodex.android.waitUntil
import com.livechatinc.inappchat.ChatWindowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The lockout jobs: each account code the stand-in answers, reached from a
 * stored session and from the log-in form, and what each screen's buttons do.
 */
@RunWith(RobolectricTestRunner::class)
class LockoutJobsTest {

    /**
     * Built with defaults, so the account starts unpaid until a test calls setPaid(true).
     */
    @get:Rule
    val standIn = StandInRule()

    @Test
    fun `each account code shows the screen it maps, also from the log-in screen and without an email`() {
        val landing = landing()
        fun screen(code: Int, email: String? = null): Activity {
            LockoutActivity.launchActivity(landing, code, email)
            // launchActivity starts the screen from Landing. The intent is taken from Landing's
            // queue and built.
            return start(shadowOf(landing).nextStartedActivity)
        }
        // Codes 99 and 98 differ only in title and action. Both show log-out and account status
        // but no contact link.
        assertEquals(listOf("Payment needed", "Try again", null, true, true), describe(screen(99)))
        assertEquals(listOf("Your trial has ended", "Get help", null, true, true), describe(screen(98)))
        // Code 97 adds a Contact sales link and hides the account status.
        assertEquals(listOf("Your trial has ended", "Extend my trial", "Contact sales", true, false), describe(screen(97)))
        val unauthorized = listOf("Unrecognized IP address", "Authorize me", "Contact support", false, false)
        // Code 999 hides both log-out and account status. With or without an email, the layout is
        // the same.
        assertEquals(unauthorized, describe(screen(999)))
        val withEmail = screen(999, StandInRule.EMAIL)
        assertEquals(unauthorized, describe(withEmail))
        // The email passed in appears in the message text.
        assertTrue(text(withEmail, R.id.lockout_msg).contains(StandInRule.EMAIL))

        allowWebLinks()
        withEmail.findViewById<View>(R.id.contact_support_tv).performClick()
        // The support link opens the support-centre URL from the app's strings. allowWebLinks
        // above gives it an app to open in.
        assertEquals(withEmail.getString(R.string.login_url_support_center), shadowOf(withEmail).nextStartedActivity.dataString)

        standIn.server.setLockoutCode(99)
        // Once the server answers 99, a log-in from the form also reaches the Payment needed
        // screen.
        assertEquals("Payment needed", describe(start(logIn(landing)))[0])
    }

    @Test
    fun `unpaid (99), Try again stays locked while unpaid and returns to log-in once paid`() {
        val lockout = lockedSession(99)
        lockout.findViewById<View>(R.id.btn_lockout_action).performClick()
        // The loading view hiding again marks the check as done.
        waitUntil { !lockout.findViewById<View>(R.id.jalrodex_loading).isShown }
        assertEquals("Payment needed", text(lockout, R.id.lockout_status_title))
        // While unpaid, the title stays the same and no screen is started.
        assertNull(shadowOf(lockout).nextStartedActivity)
        standIn.server.setPaid(true)
        lockout.findViewById<View>(R.id.btn_lockout_action).performClick()
        // Once paid, the same button sends the user back to Landing.
        assertEquals(LandingActivity::class.java.name, nextStarted(lockout).component!!.className)
    }

    @Test
    fun `trial over (98), Get help opens the chat with the ticket info, and Log out returns to log-in`() {
        val lockout = lockedSession(98)
        lockout.findViewById<View>(R.id.btn_lockout_action).performClick()
        // The chat view is added later, so chatWindow returns null until then.
        waitUntil { chatWindow(lockout)?.isShown == true }
        val chat = texts(chatWindow(lockout)!!)
        // The chat text is the failure message, so a failing run shows everything the chat held.
        assertTrue(chat, chat.contains("Free Trial: 1") && chat.contains("Session Email: ${StandInRule.EMAIL}"))
        lockout.findViewById<View>(R.id.logout_tv).performClick()
        assertEquals(LandingActivity::class.java.name, nextStarted(lockout).component!!.className)
        // Log out also clears the stored session.
        assertFalse(datastore().isLoggedIn)
    }

    @Test
    fun `trial to extend (97), from a stored session and from the log-in form, the stand-in refuses and the screen says so`() {
        fun refused(lockout: Activity) {
            lockout.findViewById<View>(R.id.btn_lockout_action).performClick()
            // getLatestDialog returns null before any dialog, so the safe call keeps waiting.
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals("Something went wrong. Please try again.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
            assertEquals("Extend my trial", text(lockout, R.id.btn_lockout_action))
            assertFalse(lockout.findViewById<View>(R.id.jalrodex_loading).isShown)
            assertNull(shadowOf(lockout).nextStartedActivity)
            // Dismissing leaves the old dialog not showing, so the next refused call waits for a
            // new one.
            ShadowDialog.getLatestDialog().dismiss()
        }
        refused(lockedSession(97))
        // The log-in form's failed log-in leaves no session, so the extension is asked for without one.
        datastore().clearSession()
        val landing = landing()
        refused(start(logIn(landing)))
    }

    @Test
    fun `unauthorized device (999), authorizing with the password lets the next log-in go on`() {
        standIn.server.setPaid(true)
        standIn.server.setLockoutCode(999)
        // With onboarding marked done, the log-in that goes through opens Home rather than the
        // tour.
        datastore().setUserOnboarding(true)
        val landing = landing()
        val lockout = start(logIn(landing))
        lockout.findViewById<View>(R.id.btn_lockout_action).performClick()
        // "Check your inbox" in the title shows that the authorize request went through.
        waitUntil { text(lockout, R.id.lockout_status_title) == "Check your inbox" }
        // The second log-in runs on the same Landing and now goes on to Home.
        assertEquals(HomeActivity::class.java.name, logIn(landing).component!!.className)
    }

    /** The lockout screen a stored session reaches from the app's start when the stand-in answers [code]. */
    private fun lockedSession(code: Int): Activity {
        // The session is stored and the code set before Landing is built, so Landing's start uses
        // both.
        signIn()
        standIn.server.setLockoutCode(code)
        val next = nextStarted(landing())
        // Fails early with a clear message if the start went anywhere other than the lockout
        // screen.
        assertEquals(LockoutActivity::class.java.name, next.component!!.className)
        return start(next)
    }

    /** Title, action, contact link (when shown), log-out link shown, "account locked" shown. */
    private fun describe(screen: Activity) = listOf(
        text(screen, R.id.lockout_status_title),
        text(screen, R.id.btn_lockout_action),
        screen.findViewById<TextView>(R.id.contact_support_tv).takeIf { it.isShown }?.text?.toString(),
        screen.findViewById<View>(R.id.logout_tv).isShown,
        screen.findViewById<View>(R.id.account_status_tv).isShown
    )

    /**
     * Fails with a cast or null error if the id is absent or not a TextView.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Only direct children of the content frame are searched, so the chat view must be added
     * there.
     */
    private fun chatWindow(screen: Activity): ChatWindowView? =
        (screen.findViewById<ViewGroup>(android.R.id.content)).let { content ->
            (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ChatWindowView>().firstOrNull()
        }

    /**
     * Walks the tree depth first and joins each view's text with newlines. Views that are neither
     * TextView nor ViewGroup add an empty string.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString("\n") { texts(view.getChildAt(it)) }
        else -> ""
    }
}
