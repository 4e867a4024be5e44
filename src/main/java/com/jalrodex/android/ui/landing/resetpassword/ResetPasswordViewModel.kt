/*
 * Drives the reset password screen through two LiveData streams: one-off Loading updates and the
 * persistent screen state. resetPassword shows loading and clears the state to an empty
 * ValidationState. It then validates the email on the io dispatcher and calls the repository only
 * when validation passes. It posts ResetSent on success or raises the error flag on failure, and
 * hides loading once the io block returns.
 */
package com.jalrodex.android.ui.landing.resetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.base.RepositoryError
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.landing.resetpassword.model.ResetPasswordUIModel
import com.jalrodex.android.ui.landing.resetpassword.model.ResetPasswordUIUpdates
import com.jalrodex.android.utils.isValidEmail
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel responsible for the reset password screen.
 */
class ResetPasswordViewModel(
    private val appDispatchers: AppDispatchers,
    datastore: Datastore,
    workManager: WorkManager,
    private val userRepository: UserRepositoryContract
) : BaseViewModel(datastore, workManager) {

    /**
     * Carries oneOff-wrapped updates; the only kind sent here is Loading, toggled on and off by
     * resetPassword.
     */
    private val _resetPasswordUIUpdates = MutableLiveData<SingleEvent<ResetPasswordUIUpdates>>()
    val resetPasswordUIUpdates: LiveData<SingleEvent<ResetPasswordUIUpdates>> =
        _resetPasswordUIUpdates

    /**
     * Holds the latest screen state, either a ValidationState with error text or ResetSent.
     */
    private val _resetPasswordUIState = MutableLiveData<ResetPasswordUIModel>()
    val resetPasswordUIState: LiveData<ResetPasswordUIModel> = _resetPasswordUIState

    /**
     * Sends a password reset request for the provided [email].
     * It also toggles the loading state of the screen.
     */
    fun resetPassword(email: String): Job = viewModelScope.launch {
        _resetPasswordUIUpdates.value = oneOff(ResetPasswordUIUpdates.Loading(true))
        // Clears any earlier error or ResetSent before a new attempt, so the error branch below
        // can find a ValidationState to copy.
        _resetPasswordUIState.value = ResetPasswordUIModel.ValidationState()
        withContext(appDispatchers.io) {
            // On invalid input the request is skipped; validateEmailInput has already posted the
            // error state.
            if (!validateEmailInput(email)) return@withContext // break if validation fails
            userRepository.resetPasswordRequest(email)
                .also {
                    val (value, error) = it
                    if (value != null) _resetPasswordUIState.postValue(ResetPasswordUIModel.ResetSent)
                    if (error != null) {
                        // Auth errors skip handleError but still raise the error flag. The copy
                        // keeps the current emailError, which is Empty since validation passed,
                        // and changes only the flag.
                        if (error !is RepositoryError.Auth) handleError(error)
                        (_resetPasswordUIState.value as? ResetPasswordUIModel.ValidationState)?.let { uiState ->
                            _resetPasswordUIState.postValue(uiState.copy(resetPasswordErrorVisible = true))
                        }
                    }
                }
        }
        // Runs after both the early return and the finished request, so loading is turned off in
        // either case.
        _resetPasswordUIUpdates.value = oneOff(ResetPasswordUIUpdates.Loading(false))
    }

    /**
     * Returns a proper error depending on the [email] state
     */
    private fun getEmailError(email: String?, valid: Boolean): TextUIModel = when {
        // Example: "   " gives the required-field message, "abc" gives the invalid-email message,
        // and a valid address gives Empty.
        email.isNullOrBlank() -> TextUIModel.Resource(R.string.general_input_field_required)
        !valid -> TextUIModel.Resource(R.string.login_input_invalid_email)
        else -> TextUIModel.Empty
    }

    /**
     * Uses postValue because resetPassword calls it on the io dispatcher; also sets
     * resetPasswordErrorVisible to true whenever the email is invalid.
     */
    internal fun validateEmailInput(email: String): Boolean {
        // Check if the email is valid
        val isValidEmail = email.isValidEmail()
        // Get the proper error to display
        val emailError = getEmailError(email, isValidEmail)
        // Update our UI with the validation state
        _resetPasswordUIState.postValue(
            ResetPasswordUIModel.ValidationState(
                emailError = emailError,
                resetPasswordErrorVisible = !isValidEmail
            )
        )
        return isValidEmail
    }

}
