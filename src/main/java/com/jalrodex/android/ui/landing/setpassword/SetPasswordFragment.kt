/*
 * Hosts the screen where a user sets a new password after a reset, which ends in navigation back
 * to login. The login id and email key read from the fragment arguments go to
 * SetPasswordViewModel. Text edits in either password field re-run validation with both current
 * values, and each SetPasswordUIState the view model emits is drawn by render. Submitting trims
 * both fields and calls setPassword. Its completion callback navigates on success or re-enables
 * the submit button on failure.
 */
package com.jalrodex.android.ui.landing.setpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.landing.setpassword.model.SetPasswordUIState
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.setDrawableStart
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleEnabled
import com.selderen.dev.androidutils.ext.toggleVisibility

class SetPasswordFragment :
    BaseViewModelFragment<SetPasswordViewModel>(SetPasswordViewModel::class) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was opened without a bundle, and the as? String
        // casts turn a missing or non-string value into null.
        val bundle = requireArguments()
        viewModel.setResetPasswordKeys(
            id = bundle.get(EXTRA_LOGIN_ID) as? String,
            key = bundle.get(EXTRA_EMAIL_KEY) as? String,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_set_password, container, false)

    override fun initSubscriptions() {
        super.initSubscriptions()
        // Every state emitted on uiState is handed to render, so the checklist, field indicators,
        // spinner and button all follow the view model.
        observe(viewModel.uiState, ::render)
    }

    override fun initViews() {
        // Both watchers send the pair (new, confirm) in that order, whichever field changed, so
        // the match check always compares current values. For example, typing "Ab1" with confirm
        // empty sends ("Ab1", "").
        requireView().findViewById<TextInputEditText>(R.id.new_password)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val confirmPassword =
                        requireView().findViewById<TextInputEditText>(R.id.confirm_password)
                    viewModel.validateResetPasswordInput(
                        s.toString(),
                        confirmPassword.text.toString(),
                    )
                    // Only clears the field error when there is text, and a later ValidationState
                    // render may set the indicator again.
                    if (s.toString().isNotEmpty()) {
                        requireView().findViewById<TextInputLayout>(R.id.set_new_password_layout)
                            .error = null
                    }
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) = Unit

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit
            })

        requireView().findViewById<TextInputEditText>(R.id.confirm_password)
            .apply {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        val newPassword =
                            requireView().findViewById<TextInputEditText>(R.id.new_password)
                        viewModel.validateResetPasswordInput(
                            newPassword.text.toString(),
                            s.toString(),
                        )
                        // Mirrors the new-password watcher but clears the confirm field's layout
                        // error.
                        if (s.toString().isNotEmpty()) {
                            (requireView().findViewById<TextInputLayout>(R.id.confirm_set_new_password_layout)
                                .error) = null
                        }
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) = Unit

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) = Unit
                })

                // Pressing Go on the keyboard in the confirm field submits the form through the
                // same click handler as a tap. The listener returns true for every action, so the
                // default IME behaviour is consumed for all of them.
                setOnEditorActionListener { v, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        requireActivity().hideKeyboard()
                        v.clearFocus()
                        requireView().findViewById<MaterialButton>(R.id.btn_password_reset)
                            .apply {
                                requestFocus()
                                // performClick runs the click listener below, which is
                                // handleResetPassword.
                                performClick()
                            }
                    }
                    true
                }
            }

        requireView().findViewById<MaterialButton>(R.id.btn_password_reset).apply {
            setOnClickListener {
                handleResetPassword()
            }
        }

        requireView().findViewById<TextView>(R.id.set_password_help_tv).apply {
            setOnClickListener {
                // The help link opens the support-centre URL from string resources through the
                // base class's launchWebIntent.
                launchWebIntent(getString(R.string.login_url_support_center))
            }
        }
    }

    /**
     * Live validation works on raw text, while submission trims both values. So " Ab1 " is
     * validated with its spaces but sent as "Ab1".
     */
    private fun handleResetPassword() {
        requireActivity().hideKeyboard()

        val newPassword = requireView().findViewById<TextInputEditText>(R.id.new_password).text
            .toString().trim()
        val confirmPassword =
            requireView().findViewById<TextInputEditText>(R.id.confirm_password).text
                .toString().trim()

        viewModel.setPassword(
            password = newPassword,
            confirmPassword = confirmPassword,
            onComplete = { isSuccess ->
                if (isSuccess) navigateToLogin()
                else
                    requireView().findViewById<MaterialButton>(R.id.btn_password_reset)
                        .toggleEnabled(true)
            })

        // The button is disabled after the request starts. It comes back only from a failed
        // onComplete or from a later ValidationState render, which also enables it.
        requireView().findViewById<MaterialButton>(R.id.btn_password_reset).toggleEnabled(false)
    }

    private fun navigateToLogin() {
        val action = SetPasswordFragmentDirections.actionSetPasswordToLogin()
        findNavController().navigate(action)
    }

    /**
     * Checklist labels 1 to 5 map to minimum length, lower case, upper case, digit or special
     * character, and match. Each shows a cross when its flag is false.
     */
    private fun render(uiState: SetPasswordUIState) {
        when (uiState) {
            is SetPasswordUIState.ValidationState -> {
                requireView().findViewById<TextView>(R.id.password_condition_1)
                    .setTextViewError(!uiState.hasMinLength)
                requireView().findViewById<TextView>(R.id.password_condition_2)
                    .setTextViewError(!uiState.hasLowerCase)
                requireView().findViewById<TextView>(R.id.password_condition_3)
                    .setTextViewError(!uiState.hasUpperCase)
                requireView().findViewById<TextView>(R.id.password_condition_4)
                    .setTextViewError(!uiState.hasDigitOrSpecialChar)
                requireView().findViewById<TextView>(R.id.password_condition_5)
                    .setTextViewError(!uiState.passwordsMatch)

                // Both layouts get a blank error whenever any condition fails, so the two fields
                // are outlined together. With every flag true, both errors are cleared.
                requireView().findViewById<TextInputLayout>(R.id.set_new_password_layout)
                    .apply {
                        error =
                            if (uiState.allConditionsMeet()) null else " " // just to set indicator
                    }
                requireView().findViewById<TextInputLayout>(R.id.confirm_set_new_password_layout)
                    .apply {
                        // Same result as the line above with the condition written inverted.
                        error = if (!uiState.allConditionsMeet()) " "
                        else null // just to set indicator
                    }

                // Any validation state also hides the loading overlay and re-enables the button,
                // ending a Loading phase.
                requireView().findViewById<FrameLayout>(R.id.jalrodex_loading)
                    .toggleVisibility(false)

                requireView().findViewById<MaterialButton>(R.id.btn_password_reset)
                    .toggleEnabled(true)
            }

            is SetPasswordUIState.Loading -> {
                // Loading shows the overlay and disables the button, which blocks repeat
                // submissions until the next validation state arrives.
                requireView().findViewById<FrameLayout>(R.id.jalrodex_loading)
                    .toggleVisibility(true)
                requireView().findViewById<MaterialButton>(R.id.btn_password_reset)
                    .toggleEnabled(false)
            }
        }
    }

    /**
     * When the label is invalid, it gets the close icon and error colour for both text and icon.
     * When valid, it gets the tick icon with the success colour, and its text returns to the
     * normal on-surface colour.
     */
    private fun TextView.setTextViewError(isInvalid: Boolean) {
        val drawable =
            if (isInvalid) R.drawable.ic_close_sm
            else R.drawable.ic_tick_sm
        val color =
            if (isInvalid) ContextCompat.getColor(requireContext(), R.color.color_error)
            else ContextCompat.getColor(requireContext(), R.color.color_success)
        setTextColor(
            if (!isInvalid) ContextCompat.getColor(requireContext(), R.color.color_on_surface)
            else ContextCompat.getColor(requireContext(), R.color.color_error)
        )
        setDrawableStart(drawable, color)
    }
}
