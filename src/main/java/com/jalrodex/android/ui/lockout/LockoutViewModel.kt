/*
 * Drives the lockout screen shown when an account is blocked. init turns an account code into a
 * LockoutUIModel on uiState, and the tap handlers branch on that same stored code. Depending on
 * the code, a tap either emits a one-off navigation event through uiUpdates or runs a repository
 * call. The code, email and password saved by init are shared state read by the later handlers, so
 * init has to run before any tap. Each repository call first shows Loading and does its network
 * work on the io dispatcher. On failure it re-runs init to restore the lockout screen, hands the
 * error to the base class, or both.
 */
package com.jalrodex.android.ui.lockout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.base.AuthException
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.lockout.model.LockoutUIModel
import com.jalrodex.android.ui.lockout.model.LockoutUIUpdate
import com.selderen.dev.androidutils.ext.format
import java.time.LocalDate
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes AppDispatchers so that blocking repository work can run on io and screen resets can return
 * to mainThread; datastore and workManager are only handed on to BaseViewModel.
 */
class LockoutViewModel(
    private val appDispatchers: AppDispatchers,
    datastore: Datastore,
    private val objectsRepository: ObjectsRepositoryContract,
    workManager: WorkManager,
    private val userRepository: UserRepositoryContract
) : BaseViewModel(datastore, workManager) {

    /**
     * Holds either a Lockout model or Loading, and stays unset until init receives one of the four
     * known codes.
     */
    private val _uiState = MutableLiveData<LockoutUIModel>()
    val uiState: LiveData<LockoutUIModel> = _uiState

    /**
     * Navigation requests for the screen, each wrapped by oneOff in a SingleEvent rather than kept
     * as lasting screen state.
     */
    private val _uiUpdates = MutableLiveData<SingleEvent<LockoutUIUpdate>>()
    val uiUpdates: LiveData<SingleEvent<LockoutUIUpdate>> = _uiUpdates

    /**
     * Stays -1 until init runs, and -1 matches no branch of onActionButtonTapped, so a tap before
     * init does nothing; extendTrial sets it to 0 after a successful extension.
     */
    private var accountCode = -1
    /**
     * Kept so authorizeIP can send the credentials again, and so tryAgain and extendTrial can
     * rebuild the same screen by calling init.
     */
    private var userEmail: String? = null
    private var userPassword: String? = null

    // Account codes: 97 trial can be extended, 98 trial ended, 99 non-payment, 999 unauthorized IP
    fun init(@AuthException.LockoutException.Companion.AccountCode accountCode: Int, email: String?, password: String?) {
        this.accountCode = accountCode
        this.userEmail = email
        this.userPassword = password

        val lockoutUIModel = when (accountCode) {
            99 -> {
                LockoutUIModel.Lockout(
                    accountLockedVisible = true,
                    contactSupportLinkVisible = false,
                    title = TextUIModel.Resource(R.string.lockout_content_title_non_payment),
                    message = TextUIModel.Resource(R.string.lockout_content_message_non_payment),
                    actionText = TextUIModel.Resource(R.string.lockout_content_btn_try_again),
                    buttonText = TextUIModel.Resource(R.string.lockout_content_btn_logout),
                    logoutLinkVisible = true
                )
            }
            98 -> {
                LockoutUIModel.Lockout(
                    accountLockedVisible = true,
                    contactSupportLinkVisible = false,
                    title = TextUIModel.Resource(R.string.lockout_content_title_trial_ended),
                    message = TextUIModel.Resource(R.string.lockout_content_message_trial_ended),
                    actionText = TextUIModel.Resource(R.string.lockout_content_help),
                    buttonText = TextUIModel.Empty,
                    logoutLinkVisible = true
                )
            }
            97 -> {
                LockoutUIModel.Lockout(
                    accountLockedVisible = false,
                    contactSupportLinkVisible = true,
                    title = TextUIModel.Resource(R.string.lockout_content_title_trial_ended),
                    message = TextUIModel.Resource(R.string.lockout_content_message_extend_trial),
                    actionText = TextUIModel.Resource(R.string.lockout_content_btn_extend_trial),
                    buttonText = TextUIModel.Resource(R.string.lockout_content_btn_contact_sales),
                    logoutLinkVisible = true
                )
            }
            // The only case whose message takes an argument: the email is formatted into the
            // string, with a null email becoming empty text. This case also hides the logout link.
            999 -> {
                LockoutUIModel.Lockout(
                    accountLockedVisible = false,
                    contactSupportLinkVisible = true,
                    title = TextUIModel.Resource(R.string.lockout_content_unauthorized_ip),
                    message = TextUIModel.Resource(
                        R.string.lockout_content_unauthorized_ip_message,
                        email.orEmpty()
                    ),
                    actionText = TextUIModel.Resource(R.string.lockout_content_btn_authorize_me),
                    buttonText = TextUIModel.Resource(R.string.lockout_content_btn_contact_support),
                    logoutLinkVisible = false
                )
            }
            else -> {
                null
            }
        }

        // For any other code, for example 5, nothing is set, so an earlier screen or Loading stays
        // on uiState.
        if (lockoutUIModel != null) {
            _uiState.value = lockoutUIModel
        }
    }

    /**
     * Code 0 is only stored after extendTrial succeeds, so from then on the action button leads to
     * the login screen instead of extending again.
     */
    fun onActionButtonTapped() {
        when (accountCode) {
            99 -> tryAgain()
            98 -> _uiUpdates.value = oneOff(LockoutUIUpdate.ShowLiveChat)
            97 -> extendTrial()
            999 -> authorizeIP()
            0 -> _uiUpdates.value = oneOff(
                LockoutUIUpdate.ShowLoginScreen
            )
        }
    }

    fun onContactSupportClicked() {
        // Only the unauthorized-IP code opens contact support; every other value, including -1
        // before init, opens live chat.
        _uiUpdates.value = when (accountCode) {
            999 -> oneOff(LockoutUIUpdate.ShowContactSupport)
            else -> {
                oneOff(
                    LockoutUIUpdate.ShowLiveChat
                )
            }
        }
    }

    /**
     * The session is cleared on io before ShowLoginScreen is set, and the event is set back on the
     * launching dispatcher, where setValue is used.
     */
    fun onLogoutTapped() = viewModelScope.launch {
        withContext(appDispatchers.io) {
            userRepository.clearSessionData()
        }
        _uiUpdates.value = oneOff(LockoutUIUpdate.ShowLoginScreen)
    }

    private fun tryAgain() = viewModelScope.launch {
        // Set with setValue before leaving the main dispatcher; inside the io block below, the
        // code uses postValue instead.
        _uiState.value = LockoutUIModel.Loading
        withContext(appDispatchers.io) {
            val (result, error) = objectsRepository.getCollectionPage("0", 1, null)
            if (result != null) {
                _uiUpdates.postValue(oneOff(LockoutUIUpdate.ShowLoginScreen))
            }
            // Result and error are checked separately, so each branch runs on its own when its
            // value is non-null.
            if (error != null) {
                // init sets uiState with setValue, so it is switched to mainThread; this replaces
                // Loading with the lockout content for the same code before the error is handled.
                withContext(appDispatchers.mainThread) {
                    init(accountCode, userEmail, userPassword)
                }
                handleError(error)
            }
        }
    }

    private fun extendTrial() = viewModelScope.launch {
        _uiState.value = LockoutUIModel.Loading
        withContext(appDispatchers.io) {
            val (result, error) = userRepository.extendFreeTrial()
            // As in tryAgain, a refusal or error brings back the lockout screen in place of Loading.
            if (result?.code != 0) withContext(appDispatchers.mainThread) { init(accountCode, userEmail, userPassword) }
            // A null result skips this block; result?.code is then null rather than 0, so init
            // above has already restored the lockout screen.
            if (result != null) {
                if (result.code == 0) {
                    // Storing 0 makes the next action tap send ShowLoginScreen, matching the
                    // go-to-account text on the confirmation screen.
                    accountCode = 0
                    _uiState.postValue(getExtendConfirmUIModel())
                } else {
                    showMessageDialog(
                        message = TextUIModel.Resource(R.string.general_dialog_err_msg_default)
                    )
                }
            }
            if (error != null) {
                handleError(error)
            }
        }
    }

    private fun authorizeIP() = viewModelScope.launch {
        _uiState.value = LockoutUIModel.Loading
        val email = userEmail ?: return@launch
        val password = userPassword ?: return@launch
        // Only the repository call runs on io here; the pair is returned to the coroutine's own
        // dispatcher before the results are checked.
        val (result, error) = withContext(appDispatchers.io) {
            userRepository.authorizeUser(email, password)
        }
        // accountCode stays 999 after success, so contact support still opens the support screen
        // rather than live chat.
        if (result != null) {
            _uiState.postValue(getAuthorizeIPConfirmUIModel())
        }
        if (error != null) {
            handleError(error)
        }
    }

    /**
     * Builds the trial-extended confirmation screen that extendTrial posts after a code-0 reply.
     */
    private fun getExtendConfirmUIModel(): LockoutUIModel {
        val (actionsEnabled, contactSupportVisible) = when (accountCode) {
            99 -> Pair(true, false)
            98 -> Pair(false, true)
            97 -> Pair(false, true)
            else -> Pair(false, false)
        }
        // Seven days after the device's current date, written with the M/d/yyyy pattern and passed
        // as the argument of the trial-extended message.
        val sevenDaysFromNow = LocalDate.now().plusDays(7L).format("M/d/yyyy")
        return LockoutUIModel.Lockout(
            accountLockedVisible = actionsEnabled,
            contactSupportLinkVisible = contactSupportVisible,
            title = TextUIModel.Resource(R.string.lockout_content_title_trail_extended),
            message = TextUIModel.Resource(R.string.lockout_content_message_trial_extended, sevenDaysFromNow),
            actionText = TextUIModel.Resource(R.string.lockout_content_btn_go_to_account),
            buttonText = TextUIModel.Empty,
            logoutLinkVisible = true
        )
    }

    /**
     * Fixed check-inbox screen posted after authorizeUser returns a result; its action text is
     * empty and it keeps the contact-support button.
     */
    private fun getAuthorizeIPConfirmUIModel(): LockoutUIModel {
        return LockoutUIModel.Lockout(
            accountLockedVisible = false,
            contactSupportLinkVisible = true,
            title = TextUIModel.Resource(R.string.lockout_content_check_inbox),
            message = TextUIModel.Resource(R.string.lockout_content_check_inbox_message),
            actionText = TextUIModel.Empty,
            buttonText = TextUIModel.Resource(R.string.lockout_content_btn_contact_support),
            logoutLinkVisible = false
        )
    }
}
