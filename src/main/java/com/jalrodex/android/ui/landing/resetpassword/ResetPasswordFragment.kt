/*
 * Shows the reset-password form and sends the typed email to the view model, then follows what the
 * view model reports. initViews fills the email field from the navigation arguments and wires the
 * keyboard action, the back link, the reset button and the help link. initSubscriptions observes
 * two streams. The state stream goes to render, which switches between the form and the
 * confirmation message and shows field errors. The one-shot update stream goes to handle, which
 * toggles the full-screen loading overlay.
 */
package com.jalrodex.android.ui.landing.resetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.livechat.LiveChat
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.landing.resetpassword.model.ResetPasswordUIModel
import com.jalrodex.android.ui.landing.resetpassword.model.ResetPasswordUIUpdates
import com.jalrodex.android.utils.clearErrorOnTextChange
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleEnabled
import com.selderen.dev.androidutils.ext.toggleVisibility
import org.koin.android.ext.android.inject

class ResetPasswordFragment :
    BaseViewModelFragment<ResetPasswordViewModel>(ResetPasswordViewModel::class) {

    /**
     * Injected through Koin and used only by the help link to open the chat window.
     */
    private val liveChat: LiveChat by inject()
    /**
     * Email passed in by navigation; it may be null, and setText(null) then leaves the field
     * empty.
     */
    private val args by navArgs<ResetPasswordFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    override fun initViews() {
        requireView().findViewById<TextInputEditText>(R.id.email_input).run {
            setText(args.email)
            // The GO action clears focus and triggers the reset button's click, so it takes the
            // same path as a tap, through requestResetPassword. The listener returns true for
            // every action id, so no editor action is passed on to the default handling.
            setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    requireActivity().hideKeyboard()
                    view.clearFocus()
                    requireView().findViewById<MaterialButton>(R.id.btn_password_reset).run {
                        this.requestFocus()
                        this.performClick()
                    }
                }
                true
            }
        }
        requireView().findViewById<TextInputLayout>(R.id.email_reset_password_layout).run {
            // The helper's name suggests an error shown on this layout is cleared once the user
            // edits the text.
            clearErrorOnTextChange()
        }

        requireView().findViewById<TextView>(R.id.back_login_tv).setOnClickListener {
            this.findNavController().navigateUp()
        }

        requireView().findViewById<MaterialButton>(R.id.btn_password_reset).run {
            this.setOnClickListener {
                // This is the only click handler that starts a reset request.
                requestResetPassword()
            }
        }

        requireView().findViewById<TextView>(R.id.reset_password_help_tv).run {
            this.setOnClickListener {
                // The fragment's startActivityForResult is passed as a function reference, so the
                // chat screen is launched from this fragment.
                liveChat.showChatWindow(requireActivity(), ::startActivityForResult)
            }
        }
    }

    /**
     * The reset button is disabled right after the request is sent, to block repeat taps while it
     * is pending. It is enabled again only by a later ValidationState in render.
     */
    private fun requestResetPassword() {
        requireActivity().hideKeyboard()
        val email = requireView().findViewById<TextInputEditText>(R.id.email_input).text.toString()
        viewModel.resetPassword(email)

        requireView().findViewById<MaterialButton>(R.id.btn_password_reset)
            .toggleEnabled(isEnabled = false)
    }

    override fun initSubscriptions() {
        super.initSubscriptions()

        observe(viewModel.resetPasswordUIState) { uiState ->
            render(uiState)
        }
        observe(viewModel.resetPasswordUIUpdates, ::handle)
    }

    /**
     * A null event, or an event whose content contentIfNotHandled does not return, is skipped by
     * the safe call. Each Loading update sets the overlay's visibility from its show flag.
     */
    private fun handle(event: SingleEvent<ResetPasswordUIUpdates>?) {
        event?.contentIfNotHandled?.let { data ->
            when (data) {
                is ResetPasswordUIUpdates.Loading -> {
                    val fullLoadingView =
                        requireView().findViewById<FrameLayout>(R.id.jalrodex_loading)
                    fullLoadingView.toggleVisibility(data.show)
                }
            }
        }
    }

    /**
     * Both containers are first reset to "form visible, confirmation hidden". Because of this, any
     * state other than ResetSent shows the form, and ResetSent then swaps the two.
     */
    private fun render(uiState: ResetPasswordUIModel) {
        requireView().findViewById<LinearLayout>(R.id.user_password_reset_container)
            .toggleVisibility(show = true)
        requireView().findViewById<LinearLayout>(R.id.confirmation_msg_container)
            .toggleVisibility(show = false)

        if (uiState is ResetPasswordUIModel.ValidationState) {
            // An Empty error clears the layout's error by passing null. Any other error is
            // resolved to text with the current context.
            if (uiState.emailError == TextUIModel.Empty) {
                requireView().findViewById<TextInputLayout>(R.id.email_reset_password_layout)
                    .setError(null)
            } else {
                requireView().findViewById<TextInputLayout>(R.id.email_reset_password_layout)
                    .setError(uiState.emailError.resolve(requireContext()))
            }
            requireView().findViewById<MaterialButton>(R.id.btn_password_reset)
                .toggleEnabled(isEnabled = uiState.resetPasswordErrorVisible)
        } else if (uiState is ResetPasswordUIModel.ResetSent) {
            requireView().findViewById<LinearLayout>(R.id.user_password_reset_container)
                .toggleVisibility(show = false)
            requireView().findViewById<LinearLayout>(R.id.confirmation_msg_container)
                .toggleVisibility(show = true)
        }
    }
}
