/*
 * Drives a set-new-password screen and exposes each step as a SetPasswordUIState through uiState.
 * setPassword first checks the two entries. It then sends the login id and hash saved by
 * setResetPasswordKeys, with the new password, to the user repository, and reports the outcome
 * through a callback on the main dispatcher. If setResetPasswordKeys has not run, the request is
 * never sent.
 */
package com.jalrodex.android.ui.landing.setpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.landing.setpassword.model.SetPasswordUIState
import com.jalrodex.android.utils.hasDigit
import com.jalrodex.android.utils.hasLowerCase
import com.jalrodex.android.utils.hasSpecialChars
import com.jalrodex.android.utils.hasUpperCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A 7-character password fails hasMinLength and an 8-character one passes.
 */
private const val PASSWORD_LENGTH_MIN = 8

class SetPasswordViewModel(
    private val appDispatchers: AppDispatchers,
    datastore: Datastore,
    workManager: WorkManager,
    private val userRepository: UserRepositoryContract,
) : BaseViewModel(datastore, workManager) {

    private val _uiState = MutableLiveData<SetPasswordUIState>()
    val uiState: LiveData<SetPasswordUIState> = _uiState

    /**
     * These stay null until setResetPasswordKeys runs, and setPassword returns before the
     * repository call while either is null.
     */
    private var resetPasswordLoginId: String? = null
    private var resetPasswordHash: String? = null

    fun setPassword(password: String, confirmPassword: String, onComplete: (Boolean) -> Unit): Job =
        viewModelScope.launch {
            _uiState.value = SetPasswordUIState.Loading

            withContext(appDispatchers.io) {
                // Validation posts its own state in place of Loading, so on invalid input the
                // screen keeps that state and onComplete is not called.
                if (!validateResetPasswordInput(password, confirmPassword)) return@withContext
                if (resetPasswordLoginId != null && resetPasswordHash != null) {
                    // Restores Loading after validation replaced it, but only when the request
                    // will be sent.
                    _uiState.postValue(SetPasswordUIState.Loading)
                }

                val (response, error) = userRepository.setNewPassword(
                    resetPasswordLoginId ?: return@withContext,
                    resetPasswordHash ?: return@withContext,
                    password
                )

                response?.let {
                    // onComplete runs on the main dispatcher, never on IO.
                    withContext(appDispatchers.mainThread) {
                        onComplete(true)
                    }
                }

                error?.let {
                    // Posts the validation state again, which ends the loading state.
                    validateResetPasswordInput(password, confirmPassword)
                    withContext(appDispatchers.mainThread) {
                        onComplete(false)
                    }
                }
            }
        }

    fun setResetPasswordKeys(id: String?, key: String?) {
        resetPasswordLoginId = id
        resetPasswordHash = key
    }

    /**
     * Uses postValue so it works from the IO block. For example, "abcdefg1" passes the length,
     * lower-case and digit checks but fails hasUpperCase.
     */
    fun validateResetPasswordInput(
        password: String,
        confirmPassword: String
    ): Boolean {
        // Logs only whether the entries match, never the passwords.
        JalrodexApp.log("passwords match: ${password == confirmPassword}")
        val validationState = SetPasswordUIState.ValidationState(
            hasMinLength = password.length >= PASSWORD_LENGTH_MIN,
            hasLowerCase = password.hasLowerCase(),
            hasUpperCase = password.hasUpperCase(),
            hasDigitOrSpecialChar = password.hasSpecialChars() || password.hasDigit(),
            passwordsMatch = password == confirmPassword
        )

        _uiState.postValue(validationState)
        return validationState.allConditionsMeet()
    }
}
