/*
 * Login screen that sends the typed credentials to LoginViewModel and reacts to two observed
 * streams. The state stream is rendered into field errors and an error banner. The one-shot event
 * stream switches the loading indicators or opens the home, onboarding or lockout activity.
 * initSubscriptions wires both observers, and initViews attaches the listeners for login, sign-up,
 * help chat and password reset. Every handler reaches its views through requireView(), so each one
 * depends on the fragment's view existing when it runs.
 */
package com.jalrodex.android.ui.landing.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager

import com.jalrodex.android.R
import com.jalrodex.android.base.Support
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.livechat.LiveChat
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.tabhost.HomeActivity
import com.jalrodex.android.ui.landing.login.model.LoadingType
import com.jalrodex.android.ui.landing.login.model.LoginUIModel
import com.jalrodex.android.ui.landing.login.model.LoginUIUpdates
import com.jalrodex.android.ui.lockout.LockoutActivity
import com.jalrodex.android.ui.onboarding.OnboardingActivity
import com.jalrodex.android.utils.clearErrorOnTextChange
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleEnabled
import com.selderen.dev.androidutils.ext.toggleVisibility

import kotlinx.android.synthetic.main.fragment_login.view.*

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

class LoginFragment : BaseViewModelFragment<LoginViewModel>(LoginViewModel::class) {
    internal val liveChat by inject<LiveChat>()
    /**
     * Taken from Koin only on first use, which in this class is the first UpdateSupport event.
     */
    private val support by lazy { getKoin().get<Support>() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_login, container, false)

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.loginUIState, ::render)
        observe(viewModel.loginUIUpdates, ::handle)
    }

    /**
     * A null event, or one whose contentIfNotHandled gives null, reaches the null branch and
     * changes nothing, so the same update is never acted on twice.
     */
    private fun handle(event: SingleEvent<LoginUIUpdates>?) {
        when (val update = event?.contentIfNotHandled) {
            is LoginUIUpdates.Loading -> when (update.type) {
                // Screen swaps the bar for the full-screen overlay but leaves the login button in
                // whatever enabled state it already had.
                LoadingType.Screen -> {
                    requireView().jalrodex_loading.toggleVisibility(false)
                    requireView().full_screen_loading.toggleVisibility(true)
                }
                // Bar disables the button so another tap cannot start a second login while the
                // request is in progress.
                LoadingType.Bar -> {
                    requireView().btn_login.toggleEnabled(false)
                    requireView().jalrodex_loading.toggleVisibility(true)
                    requireView().full_screen_loading.toggleVisibility(false)
                }
                // None is the only case that re-enables the button, so it must follow a Bar update
                // or the user cannot retry.
                LoadingType.None -> {
                    requireView().btn_login.toggleEnabled(true)
                    requireView().jalrodex_loading.toggleVisibility(false)
                    requireView().full_screen_loading.toggleVisibility(false)
                }
            }
            is LoginUIUpdates.ShowHomeScreen -> HomeActivity.launchActivity(requireActivity())
            is LoginUIUpdates.ShowOnboardingScreen -> OnboardingActivity.launchActivity(requireActivity())
            is LoginUIUpdates.UpdateSupport -> support.verifySession()
            is LoginUIUpdates.ShowLockoutScreen -> {
                LockoutActivity.launchActivity(
                    requireActivity(), update.accountCode, update.email,
                    update.password
                )
            }
            null -> Unit
        }
    }

    override fun initViews() {
        // clear all errors if the user changes the text that was previously invalid
        with(requireView()) {
            email_login_layout.clearErrorOnTextChange()
            password_login_layout.clearErrorOnTextChange()

            // Pressing Go on the keyboard runs the same path as tapping the button, after hiding
            // the keyboard and moving focus to the button.
            password_input.setOnEditorActionListener { textView, action, _ ->
                if (action == EditorInfo.IME_ACTION_GO) {
                    requireActivity().hideKeyboard()
                    textView.clearFocus()
                    btn_login.requestFocus()
                    btn_login.performClick()
                }

                // consume the event
                true
            }

            login_signup_tv.setOnClickListener {
                launchWebIntent(getString(R.string.login_url_signup))
            }

            login_help_tv.setOnClickListener {
                liveChat.showChatWindow(requireActivity()) { intent, requestCode ->
                    startActivityForResult(intent, requestCode)
                }
            }

            login_forgot_password_tv.setOnClickListener {
                navigateToResetPassword()
            }

            btn_login.setOnClickListener {
                loginUser()
            }
        }
    }

    private fun loginUser() {
        requireActivity().hideKeyboard()
        viewModel.loginUser(
            requireView().email_input.text.toString().trim(),
            requireView().password_input.text.toString().trim()
        )
    }

    private fun navigateToResetPassword() {
        // The view model is told before navigation, and the email goes to the reset screen as
        // typed, without the trim that loginUser applies.
        viewModel.onNavigateAway()
        findNavController().navigate(
            LoginFragmentDirections.actionLoginToResetPassword(
                requireView().email_input.text.toString()
            )
        )
    }

    /**
     * When the model is null, the field updates are skipped but the layout transition still
     * starts.
     */
    private fun render(uiModel: LoginUIModel?) {
        with(requireView()) {
            uiModel?.apply {
                // The error is shown only when the model differs from TextUIModel.Empty, but the
                // resolved text is assigned in either case.
                email_login_layout.isErrorEnabled = emailError != TextUIModel.Empty
                email_login_layout.error = emailError.resolve(requireContext())

                password_login_layout.isErrorEnabled = passwordError != TextUIModel.Empty
                password_login_layout.error = passwordError.resolve(requireContext())

                login_error_msg.toggleVisibility(loginErrorMessageVisible)
            }

            TransitionManager.beginDelayedTransition(login_root)
        }
    }
}
