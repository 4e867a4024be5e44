package com.jalrodex.android.ui.landing.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.base.AuthException
import com.jalrodex.android.data.repository.base.RepositoryError
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.landing.login.model.LoadingType
import com.jalrodex.android.ui.landing.login.model.LoginUIModel
import com.jalrodex.android.ui.landing.login.model.LoginUIUpdates
import com.jalrodex.android.utils.isValidEmail
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(
    private val appDispatchers: AppDispatchers,
    datastore: Datastore,
    workManager: WorkManager,
    private val objectsRepository: ObjectsRepositoryContract,
    private val userRepository: UserRepositoryContract,
) : BaseViewModel(datastore, workManager) {

    private val _loginUIUpdates = MutableLiveData<SingleEvent<LoginUIUpdates>>()
    val loginUIUpdates: LiveData<SingleEvent<LoginUIUpdates>>
        get() = _loginUIUpdates

    private val _loginUIState = MutableLiveData<LoginUIModel>()
    val loginUIState: LiveData<LoginUIModel>
        get() = _loginUIState

    init {
        if (datastore.isLoggedIn) {
            _loginUIUpdates.value = oneOff(LoginUIUpdates.Loading(LoadingType.Screen))
            viewModelScope.launch {
                // init objects, then fetch the cached user info
                val (unit, error) = withContext(appDispatchers.io) {
                    // The cached user info fetch is chained on the result of objects init, and the
                    // pair holds either a value or an error.
                    objectsRepository.init().flatMapSuspend { userRepository.fetchCacheUserInfo() }
                }
                if (unit != null) {
                    _loginUIUpdates.value = oneOff(LoginUIUpdates.ShowHomeScreen)
                }
                if (error != null) {
                    handleError(error)
                    // Loading is cleared only on error; on success the home screen event replaces
                    // the loading screen.
                    _loginUIUpdates.value = oneOff(LoginUIUpdates.Loading(LoadingType.None))
                }
            }
        }
    }

    /**
     * Call this method when the user navigates from this Screen
     * It clears the error value
     */
    fun onNavigateAway() {
        _loginUIState.value = LoginUIModel()
    }

    /**
     * Execute login user with current email and password.
     */
    fun loginUser(email: String, password: String): Job = viewModelScope.launch {
        // start loading
        _loginUIUpdates.value = oneOff(LoginUIUpdates.Loading(LoadingType.Bar))
        // Clears the previous attempt's inputWrong flag and field errors before validating again.
        _loginUIState.value = LoginUIModel()

        // validate data before login
        if (validateLoginInput(email, password)) {
            val (unit, error) = withContext(appDispatchers.io) {
                userRepository.loginEmailPassword(email, password)
            }
            if (unit != null) {
                handleLoginSuccess()
            }
            if (error != null) {
                // catch lockout error and directly move to lockout screen
                if (error is RepositoryError.Auth && error.cause !is AuthException.LockoutException) {
                    // Copies the current state so field errors from validation stay and only
                    // inputWrong flips; if no state has been set, nothing is posted.
                    _loginUIState.value?.copy(loginErrorMessageVisible = true)?.let { _loginUIState.postValue(it) }
                } else if (error.cause is AuthException.LockoutException) {
                    val accountCode = (error.cause as AuthException.LockoutException).accountCode
                    _loginUIUpdates.value = oneOff(LoginUIUpdates.ShowLockoutScreen(email, password, accountCode))
                } else {
                    handleError(error)
                }
                _loginUIUpdates.value = oneOff(LoginUIUpdates.Loading(LoadingType.None))
            }
        }
        // Runs on every path, including invalid input where no request is made and success after
        // navigation, so the loading bar always ends.
        _loginUIUpdates.value = oneOff(LoginUIUpdates.Loading(LoadingType.None))
    }

    /**
     * Executes when login call was successful.
     * Notifies the UI to update support and moves to the next screen.
     */
    private suspend fun handleLoginSuccess() {
        // switch to main thread
        withContext(appDispatchers.mainThread) {
            _loginUIUpdates.value = oneOff(LoginUIUpdates.UpdateSupport)
            // setValue delivers to active observers at once, so both events arrive in order:
            // support is updated before navigation.
            _loginUIUpdates.value = if (datastore.hasOnboarded) {
                oneOff(LoginUIUpdates.ShowHomeScreen)
            } else {
                oneOff(LoginUIUpdates.ShowOnboardingScreen)
            }
        }
    }

    /**
     * Function that validates UI Formatting requirements for user inputs.
     * When one of the inputs is wrong, the inputWrong will be true.
     * @return true means both parameters are valid.
     */
    private fun validateLoginInput(email: String? = null, password: String? = null): Boolean {
        val isEmailValid = email.isValidEmail()
        val isPasswordValid = !password.isNullOrBlank()

        // if email is invalid, set the right error text
        val emailError = getEmailError(email, isEmailValid)

        // if password is invalid, set the right error text
        val passwordError = if (!isPasswordValid) {
            TextUIModel.Resource(R.string.general_input_field_required)
        } else {
            TextUIModel.Empty
        }

        // send error event to UI when one field is wrong
        // send detailed feedback messages
        val isAnyWrong = (emailError != TextUIModel.Empty) || (passwordError != TextUIModel.Empty)
        // postValue applies later on the main thread, after the reset on entry to loginUser, so
        // these field errors are not overwritten by it.
        _loginUIState.postValue(LoginUIModel(isAnyWrong, emailError, passwordError))

        return isEmailValid && isPasswordValid
    }

    /**
     * If email is null or blank, return "requires email" error.
     * If email is Invalid, return "wrong email" error.
     * Else, return EMPTY, to avoid showing the error in UI.
     */
    private fun getEmailError(email: String?, isValid: Boolean): TextUIModel = when {
        // Blank input is checked before validity, so an empty field shows "required" rather than
        // "invalid email".
        email.isNullOrBlank() -> TextUIModel.Resource(R.string.general_input_field_required)
        !isValid -> TextUIModel.Resource(R.string.login_input_invalid_email)
        else -> TextUIModel.Empty
    }
}
