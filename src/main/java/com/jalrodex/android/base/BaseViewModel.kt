/*
 * Base ViewModel that turns repository errors into UI events, posts dialogs and screen-close
 * requests, and schedules delayed one-time work. Each event is wrapped with oneOff into a
 * SingleEvent before it reaches one of two LiveData streams. baseEvents always receives its values
 * through postValue, so those calls work from any thread. platformEvents is assigned directly, so
 * sendPlatformEvent must be called on the main thread. Work requests return a UUID, which is the
 * handle cancelWorkManagerTask needs later.
 */
package com.jalrodex.android.base

import androidx.annotation.ColorRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.base.AuthException
import com.jalrodex.android.data.repository.base.RepositoryError
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.base.BaseEvent
import com.jalrodex.android.ui.base.PlatformEvent
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.DialogActionUIModel
import com.jalrodex.android.ui.base.model.MessageDialogUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.lockout.LockoutViewModel
import com.jalrodex.android.worker.DeferredWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 *  ViewModel with mechanism to handle errors and dispatch single events.
 */
abstract class BaseViewModel(
    val datastore: Datastore,
    private val workManager: WorkManager
) : ViewModel(), KoinComponent {

    /**
     * Resolved through Koin on first access; only the non-lockout auth branch of handleError uses
     * it.
     */
    private val userRepository: UserRepositoryContract by inject()

    /**
     * With postValue, several posts made before the main thread runs can collapse so that
     * observers only see the last event.
     */
    private val _baseEvents = MutableLiveData<SingleEvent<BaseEvent>>()
    val baseEvents: LiveData<SingleEvent<BaseEvent>> = _baseEvents

    /**
     * Backed by a direct value assignment, which LiveData only accepts on the main thread.
     */
    private val _platformEvents = MutableLiveData<SingleEvent<PlatformEvent>>()
    val platformEvents: LiveData<SingleEvent<PlatformEvent>> = _platformEvents

    /**
     * Auth errors lead to the lockout or login flow, network errors show a connection dialog, and
     * server or generic errors show their own message; onDismiss is only passed to the dialogs, so
     * auth errors ignore it.
     */
    fun handleError(e: RepositoryError, onDismiss: (() -> Unit)? = null) {
        JalrodexApp.logThrowable(e)
        when (e) {
            is RepositoryError.Auth -> {
                // Redirect to lockout screen if expired.
                if (e.cause is AuthException.LockoutException) {
                    val lockoutError = e.cause as AuthException.LockoutException
                    // LockoutViewModel itself never re-posts the event, and an accountCode of 0
                    // posts nothing at all.
                    if (this !is LockoutViewModel && lockoutError.accountCode != 0) {
                        _baseEvents.postValue(oneOff(
                            BaseEvent.AccountExpired(
                                lockoutError.accountCode
                            )
                        ))
                    }
                } else {
                    // Session data is cleared before ShowLoginScreen is posted, so the login
                    // screen opens after the clear. If viewModelScope is cancelled first, no event
                    // is posted.
                    viewModelScope.launch {
                        // Clear session data on IO thread.
                        withContext(Dispatchers.IO) {
                            // A null error message later becomes TextUIModel.Empty instead of a
                            // text model.
                            userRepository.clearSessionData()
                        }

                        // Determine message UI model.
                        val errorModel = e.message?.let { message ->
                            TextUIModel.Text(message)
                        } ?: TextUIModel.Empty

                        // Instruct the UI to show the Login screen.
                        _baseEvents.postValue(oneOff(
                            BaseEvent.ShowLoginScreen(errorModel)
                        ))
                    }
                }
            }
            is RepositoryError.Network -> {
                showMessageDialog(
                    message = TextUIModel.Resource(R.string.general_dialog_err_msg_connection),
                    onDismiss = onDismiss
                )
            }
            is RepositoryError.Server,
            is RepositoryError.Generic -> {
                // A null or blank message falls back to the default string, so a message of "  "
                // shows general_dialog_err_msg_default.
                showMessageDialog(
                    message = e.message?.takeIf { it.isNotBlank() }
                        ?.let {
                            TextUIModel.Text(it)
                        } ?: TextUIModel.Resource(R.string.general_dialog_err_msg_default),
                    onDismiss = onDismiss
                )
            }
        }
    }

    /**
     * Build a one time deferred work task with a specific delay.
     *
     * @return the id of work request/task.
     */
    fun buildWorkRequest(
        workId: String,
        ids: List<String>,
        delay: Long = 5L,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
        inputDataBuilder: (Data.Builder.() -> Unit)
    ): UUID {
        // inputDataBuilder runs after the two fixed keys are written, so a caller using the same
        // key names overwrites them.
        val data = Data.Builder()
            .putString("Jalrodex:WORK_ID", workId)
            .putStringArray("Jalrodex:IDS", ids.toTypedArray())
            .apply(inputDataBuilder)
            .build()
        // With the defaults the worker starts no sooner than 5 seconds after enqueueing, for
        // example delay = 5, timeUnit = SECONDS.
        val request = OneTimeWorkRequest.Builder(DeferredWorker::class.java)
            .setInitialDelay(delay, timeUnit)
            .setInputData(data)
            .build()
        workManager.enqueue(request)
        // Callers keep this id to pass to cancelWorkManagerTask.
        return request.id
    }

    /**
     * Cancel a work manager task by id.
     */
    fun cancelWorkManagerTask(workId: UUID) {
        workManager.cancelWorkById(workId)
    }

    /**
     * Public overload for a prebuilt dialog model; subclasses can also use the protected overload,
     * which builds the model from parts.
     */
    fun showMessageDialog(dialog: MessageDialogUIModel) {
        _baseEvents.postValue(oneOff(BaseEvent.MessageDialog(dialog)))
    }

    /**
     * Defaults to the app name as the title, no action buttons and the color_on_surface color.
     */
    protected fun showMessageDialog(
        title: TextUIModel = TextUIModel.Resource(R.string.app_name),
        message: TextUIModel,
        positiveAction: DialogActionUIModel? = null,
        negativeAction: DialogActionUIModel? = null,
        onDismiss: (() -> Unit)? = null,
        @ColorRes colorRes: Int = R.color.color_on_surface
    ) {
        _baseEvents.postValue(
            oneOff(
                BaseEvent.MessageDialog(
                    MessageDialogUIModel(
                        title = title,
                        message = message,
                        positiveAction = positiveAction,
                        negativeAction = negativeAction,
                        onDismiss = onDismiss,
                        colorRes = colorRes
                    )
                )
            )
        )
    }

    fun closeScreen() {
        _baseEvents.postValue(oneOff(BaseEvent.CloseScreen))
    }

    /**
     * Helper function to post an event from the Platform.
     */
    fun sendPlatformEvent(event: PlatformEvent) {
        // Replaces any undelivered platform event immediately instead of queuing it like postValue
        // would.
        _platformEvents.value = oneOff(event)
    }
}
