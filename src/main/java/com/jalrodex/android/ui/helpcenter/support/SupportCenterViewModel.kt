/*
 * Fetches a redirect link for the user's support tickets off the main thread and publishes it as a
 * single-use LaunchWebIntent event, or passes any error to handleError.
 */
package com.jalrodex.android.ui.helpcenter.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager

import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.helpcenter.support.model.SupportUIUpdates

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SupportCenterViewModel(
    datastore: Datastore,
    workManager: WorkManager,
    private val appDispatchers: AppDispatchers,
    private val userRepository: UserRepositoryContract
) : BaseViewModel(datastore, workManager) {
    /**
     * Internal so the fragment and module can push events; observers use uiUpdate.
     */
    internal val _uiUpdate = MutableLiveData<SingleEvent<SupportUIUpdates>>()
    val uiUpdate: LiveData<SingleEvent<SupportUIUpdates>> = _uiUpdate

    fun getRedirectLink(): Job = viewModelScope.launch {
        // The repository call runs on the io dispatcher and returns a link and error pair.
        val (link, error) = withContext(appDispatchers.io) {
            userRepository.fetchZendeskRedirectUrl()
        }
        // Link and error are checked independently, so both actions run if both are non-null.
        link?.let {
            // Wrapping the update with oneOff keeps it from replaying to a new observer.
            _uiUpdate.value = SupportUIUpdates.LaunchWebIntent(it).oneOff()
        }
        error?.let {
            handleError(it)
        }
    }
}
