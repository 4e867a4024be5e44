/*
 * Runs LandingActivity's start and log-in flows under Robolectric against the StandInRule server:
 * start from a stored session, log-in, onboarding, reset and set password, and the session being
 * dropped. The file also holds helpers that the lockout and Settings tests import. koin and
 * datastore reach Koin-provided objects. landing and start build activities. logIn fills and
 * submits the form. nextStarted waits for the next intent a screen starts. navHost and
 * navController reach the navigation graph. A test typically builds Landing, acts on its views,
 * waits with waitUntil for a view state or a started intent, then checks the datastore or the
 * server.
 */
package com.jalrodex.android.ui.landing

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.prefs.model.AuthParams
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.landing.setpassword.SetPasswordFragment
import com.jalrodex.android.ui.landing.setpassword.model.SetPasswordUIState.ValidationState
import com.jalrodex.android.ui.onboarding.OnboardingActivity
import com.jalrodex.android.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start and log-in jobs from LandingActivity against the REST
 * stand-in, and the input rules of log-in, reset and set password.
 */
@RunWith(RobolectricTestRunner::class)
class LandingJobsTest {

    /**
     * Unlike the Settings tests, this rule is built with defaults, so each test that needs a paid
     * account calls setPaid(true) itself.
     */
    @get:Rule
    val standIn = StandInRule()

    @Test
    fun `a stored session goes through objects meta and userInfo to Home`() {
        standIn.server.setPaid(true)
        signIn()
        // With firstName cleared, the later "Mara" can only come from the userInfo that Landing
        // fetches at start.
        datastore().firstName = null
        assertEquals(HomeActivity::class.java.name, nextStarted(landing()).component!!.className)
        assertEquals("Mara", datastore().firstName)
    }

    @Test
    fun `logging in stores the session and opens onboarding the first time, Home after`() {
        // The first log-in has no onboarding flag, so it opens OnboardingActivity.
        assertEquals(OnboardingActivity::class.java.name, logIn(landing()).component!!.className)
        assertTrue(datastore().isLoggedIn)
        // Clearing the session and setting the flag sets up the second log-in to go to Home.
        datastore().clearSession()
        datastore().setUserOnboarding(true)
        assertEquals(HomeActivity::class.java.name, logIn(landing()).component!!.className)
    }

    @Test
    fun `log-in asks for a valid email and a password and flags a wrong password`() {
        val landing = landing()
        val email = landing.findViewById<TextInputLayout>(R.id.email_login_layout)
        val password = landing.findViewById<TextInputLayout>(R.id.password_login_layout)
        val banner = landing.findViewById<View>(R.id.login_error_msg)
        fun attempt(mail: String, pass: String) {
            // wait is false because a failed attempt starts no screen. The button being enabled
            // again marks the attempt as done.
            logIn(landing, mail, pass, wait = false)
            waitUntil { landing.findViewById<View>(R.id.btn_login).isEnabled }
        }
        attempt("", "x")
        assertEquals("This field is required", email.error?.toString())
        // Both field errors show at once: the malformed email and the empty password.
        attempt("not-an-email", "")
        assertEquals("Enter a valid email address", email.error?.toString())
        assertEquals("This field is required", password.error?.toString())
        // A well-formed email with a wrong password clears both field errors and shows the banner
        // instead. No session is stored and no screen is started.
        attempt(StandInRule.EMAIL, "wrong-pass")
        waitUntil { banner.isShown }
        assertNull(email.error)
        assertNull(password.error)
        assertFalse(datastore().isLoggedIn)
        assertNull(shadowOf(landing).nextStartedActivity)
    }

    @Test
    fun `the onboarding tour's Done sets the flag and opens Home`() {
        val tour = start(logIn(landing()))
        // The tour has four pages.
        assertEquals(4, tour.findViewById<RecyclerView>(R.id.onboarding_recycler_view).adapter!!.itemCount)
        tour.findViewById<View>(R.id.btn_done).performClick()
        assertTrue(datastore().hasOnboarded)
        assertEquals(HomeActivity::class.java.name, shadowOf(tour).nextStartedActivity.component!!.className)
    }

    @Test
    fun `the sign-up link opens the sign-up page`() {
        val landing = landing()
        allowWebLinks()
        landing.findViewById<View>(R.id.login_signup_tv).performClick()
        val intent = shadowOf(landing).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(landing.getString(R.string.login_url_signup), intent.dataString)
    }

    @Test
    fun `reset password sends reset_password for the email and says so`() {
        val landing = landing()
        // The email is typed on the log-in form before the forgot-password link navigates away.
        landing.findViewById<TextView>(R.id.email_input).text = StandInRule.EMAIL
        landing.findViewById<View>(R.id.login_forgot_password_tv).performClick()
        // The reset button exists only once navigation has built the reset page.
        waitUntil { landing.findViewById<View>(R.id.btn_password_reset) != null }
        landing.findViewById<View>(R.id.btn_password_reset).performClick()
        waitUntil { landing.findViewById<View>(R.id.confirmation_msg_container).isShown }
        // A key for login id "1" on the server shows the reset request reached it.
        assertNotNull(standIn.server.resetKey("1"))
    }

    @Test
    fun `reset password checks the email before sending`() {
        val landing = landing()
        // Goes straight to the reset page, so no email was typed on the log-in form.
        navController(landing).navigate(R.id.action_login_to_reset_password)
        waitUntil { landing.findViewById<View>(R.id.btn_password_reset) != null }
        val layout = landing.findViewById<TextInputLayout>(R.id.email_reset_password_layout)
        for ((typed, error) in listOf("" to "This field is required", "mara.quill@" to "Enter a valid email address")) {
            landing.findViewById<TextView>(R.id.email_input).text = typed
            landing.findViewById<View>(R.id.btn_password_reset).performClick()
            // Waits for the exact message, which also proves the page checked the field before
            // sending.
            waitUntil { layout.error?.toString() == error }
        }
        // Neither bad email shows the confirmation or leaves a key on the server.
        assertFalse(landing.findViewById<View>(R.id.confirmation_msg_container).isShown)
        assertNull(standIn.server.resetKey("1"))
    }

    @Test
    fun `set password, reached by the global action with login id and key, sends set_password`() {
        // The reset request makes the server create the key that the set-password page sends back.
        runBlocking { koin().get<UserRepositoryContract>().resetPasswordRequest(StandInRule.EMAIL) }
        val landing = landing()
        val nav = navController(landing)
        // The bundle carries the login id and the key under the argument names the destination
        // reads.
        nav.navigate(R.id.action_global_set_password, bundleOf("Jalrodex:LOGIN_ID" to "1", "Jalrodex:EMAIL_KEY" to standIn.server.resetKey("1")))
        typeNewPassword(landing, "Fresh-pass-2", "Fresh-pass-2")
        landing.findViewById<View>(R.id.btn_password_reset).performClick()
        // Returning to the log-in destination marks a successful set_password.
        waitUntil { nav.currentDestination?.id == R.id.dest_login }
        // Logging in with the new password through the repository proves the server took it.
        val login = runBlocking { koin().get<UserRepositoryContract>().loginEmailPassword(StandInRule.EMAIL, "Fresh-pass-2") }
        assertNotNull(login.result)
    }

    @Test
    fun `a new password needs 8 characters, lower and upper case, a digit or sign, and a match`() {
        val landing = landing()
        navController(landing).navigate(R.id.action_global_set_password)
        // The first fragment of the nav host's child manager is the shown destination. Its
        // ViewModel's state must be a ValidationState, or the cast fails.
        fun rules(password: String, confirm: String = password): ValidationState {
            typeNewPassword(landing, password, confirm)
            val fragment = navHost(landing).childFragmentManager.fragments.first() as SetPasswordFragment
            return fragment.viewModel.uiState.value as ValidationState
        }
        // Fields in order: length, lower case, upper case, digit or sign, match. "short" has lower
        // case and matches itself, but it is under 8 characters and has no upper case, digit or
        // sign.
        assertEquals(ValidationState(false, true, false, false, true), rules("short"))
        assertEquals(ValidationState(true, true, true, false, true), rules("LongEnough"))
        // "UPPER-CASE" lacks lower case, and its hyphen counts as a sign.
        assertEquals(ValidationState(true, false, true, true, true), rules("UPPER-CASE"))
        assertEquals(ValidationState(true, true, true, true, false), rules("Fresh-pass-2", "Fresh-pass-3"))
        // "Fresh7pass" has 10 characters, lower case, an upper F and the digit 7, so all five
        // conditions hold.
        assertTrue(rules("Fresh7pass").allConditionsMeet())
    }

    @Test
    fun `a 401 without a lockout code clears the session and returns to log-in`() {
        // The stored key is one the server does not accept. The test name says this leads to a 401
        // with no lockout code: the session is cleared and Landing starts Landing again.
        datastore().setAuthParams(AuthParams("A1", "expired-key"))
        assertEquals(LandingActivity::class.java.name, nextStarted(landing()).component!!.className)
        assertFalse(datastore().isLoggedIn)
    }

    private fun typeNewPassword(landing: Activity, password: String, confirm: String) {
        // The new password field is there only once navigation has built the set-password page.
        waitUntil { landing.findViewById<View>(R.id.new_password) != null }
        landing.findViewById<TextView>(R.id.new_password).text = password
        landing.findViewById<TextView>(R.id.confirm_password).text = confirm
        waitUntil { true }
    }
}

// Helpers for the area's job tests (ui.landing, ui.lockout, ui.home.more, ...).

internal fun koin() = GlobalContext.get()

/**
 * Every call asks Koin again, so tests share whatever instance Koin holds.
 */
internal fun datastore() = koin().get<Datastore>()

/** Stores a session of the stand-in's user, as a log-in does. */
internal fun signIn() = runBlocking { koin().get<UserRepositoryContract>().loginEmailPassword(StandInRule.EMAIL, StandInRule.PASSWORD) }

/** The app's launcher screen, started as Android starts it. */
internal fun landing(): LandingActivity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()

/**
 * The first fragment of the activity must be the NavHostFragment, or the cast fails.
 */
internal fun navHost(activity: Activity) =
    (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.first() as NavHostFragment

internal fun navController(activity: Activity): NavController = navHost(activity).navController

/** Types the credentials into the log-in form, taps Log in and, with [wait], returns the screen it starts. */
internal fun logIn(landing: Activity, email: String = StandInRule.EMAIL, password: String = StandInRule.PASSWORD, wait: Boolean = true): Intent {
    landing.findViewById<TextView>(R.id.email_input).text = email
    landing.findViewById<TextView>(R.id.password_input).text = password
    landing.findViewById<View>(R.id.btn_login).performClick()
    // Without wait, an empty Intent is returned so the return type stays non-null. Callers that
    // pass false ignore it.
    return if (wait) nextStarted(landing) else Intent()
}

/** Waits until [from] starts a screen and returns its intent. */
internal fun nextStarted(from: Activity, timeoutMs: Long = 10_000): Intent {
    var next: Intent? = null
    // nextStartedActivity removes the intent it returns, so the same call keeps it in next. The !!
    // only runs after waitUntil has seen one within timeoutMs, by default 10 000 ms.
    waitUntil(timeoutMs) { shadowOf(from).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** Starts the screen of [intent]. */
@Suppress("UNCHECKED_CAST")
internal fun start(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** A browser for web links, so BaseActivity.launchWebIntent finds an app to open them. */
internal fun allowWebLinks() {
    // A component that exists only in the shadow package manager.
    val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    // addActivityIfNotPresent lets the helper run more than once in a test without adding the
    // component twice.
    pm.addActivityIfNotPresent(browser)
    // The filter matches ACTION_VIEW with the default category for https data, so web-link intents
    // resolve to the browser.
    pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("https")
    })
}
