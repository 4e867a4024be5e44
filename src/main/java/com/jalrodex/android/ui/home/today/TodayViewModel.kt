/*
 * Loads the Today statistics and publishes a single UI state that waits for two things: the mapped
 * statistics and a signal that the task section has finished. A MediatorLiveData watches both
 * inputs and passes the content on only once both are non-null. Tapping a contact stat emits a
 * one-off event carrying a filter for today's contacts.
 */
package com.jalrodex.android.ui.home.today

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.base.and
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.today.TodayRepositoryContract
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.home.today.model.ContactStat
import com.jalrodex.android.ui.home.today.model.TodayUIEvent
import com.jalrodex.android.ui.home.today.model.TodayUIModel
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.launch

class TodayViewModel(
    datastore: Datastore,
    workManager: WorkManager,
    private val repository: TodayRepositoryContract,
    private val uiMapper: TodayUIMapper,
    private val permissionsRepository: PermissionRepository
) : BaseViewModel(datastore, workManager) {

    /**
     * Wrapped in SingleEvent so a navigation request is consumed once and is not replayed to a new
     * observer.
     */
    private val _uiEvents = MutableLiveData<SingleEvent<TodayUIEvent>>()
    val uiEvents: LiveData<SingleEvent<TodayUIEvent>> = _uiEvents

    private val _uiModel = MediatorLiveData<TodayUIModel>()
    val uiModel: LiveData<TodayUIModel> = _uiModel
    private val _content = MutableLiveData<TodayUIModel>()
    /**
     * A null value means the task section is still pending; Unit means it is done or not needed.
     */
    private val _tasksFinishedTrigger = MutableLiveData<Unit>()

    /**
     * Any change to either input re-runs the readiness check, including the resets to null in
     * init, which then emit nothing.
     */
    init {
        _uiModel.addSource(_content) { checkAllFinished() }
        _uiModel.addSource(_tasksFinishedTrigger) { checkAllFinished() }
    }

    fun init(isRefresh: Boolean = false) = viewModelScope.launch {
        val canViewDashboard = permissionsRepository.canViewDashboard()

        val canViewTasks = permissionsRepository.canViewTasks()
        // Without task permission there is nothing to wait for, so the trigger is set at once.
        // Otherwise it stays null until onTasksFinishedLoading is called, and it must be called
        // again after every init.
        if (canViewTasks) {
            _tasksFinishedTrigger.value = null
        } else {
            _tasksFinishedTrigger.value = Unit
        }

        // Shows the loading state until both sources are ready. Previous stats are cleared so
        // they are not shown in place of the new ones, and come back if no new ones arrive.
        val previousContent = _content.value
        _content.value = null
        _uiModel.value = if (isRefresh) TodayUIModel.Refreshing else TodayUIModel.Loading

        val (stats, error) = repository.getTodayStats()

        // If there are no new stats and no earlier content, _content stays null, so uiModel
        // remains in Loading or Refreshing.
        _content.value = if (stats != null) uiMapper.map(stats, canViewDashboard, canViewTasks) else previousContent
        if (error != null) handleError(error)
    }

    fun onContactStatTapped(stat: ContactStat) {
        // Nanoseconds are zeroed so the day bounds fall on whole seconds. At 15:42:10 UTC, the
        // bounds are 00:00:00 and 23:59:59 of that UTC day, taken as epoch seconds.
        val now = ZonedDateTime.now(ZoneId.of("UTC")).withNano(0)
        val startSeconds = now.withHour(0).withMinute(0).withSecond(0).toEpochSecond()
        val endSeconds = now.withHour(23).withMinute(59).withSecond(59).toEpochSecond()

        // New contacts are filtered on "date" and active contacts on "dla", each limited to
        // today's inclusive bounds.
        val criteria = when (stat) {
            ContactStat.NEW_CONTACTS ->
                criteria("date").gte(startSeconds) and
                    criteria("date").lte(endSeconds)
            ContactStat.ACTIVE_CONTACTS ->
                criteria("dla").gte(startSeconds) and
                    criteria("dla").lte(endSeconds)
            // These stats carry no filter, so the event opens the contacts screen with null
            // criteria.
            ContactStat.NEW_SALES, ContactStat.NEW_CUSTOMERS -> null
        }

        _uiEvents.value = oneOff(TodayUIEvent.ShowContactsScreen(criteria?.build(true)))
    }

    /**
     * Emits the content only when both inputs are ready; until then uiModel keeps the Loading or
     * Refreshing value that init set.
     */
    private fun checkAllFinished() {
        if (_content.value != null
            && _tasksFinishedTrigger.value != null) _uiModel.value = _content.value
    }

    /**
     * Sets the second input that checkAllFinished waits for; if content is already there, it is
     * emitted right away.
     */
    fun onTasksFinishedLoading() {
        _tasksFinishedTrigger.value = Unit
    }
}
