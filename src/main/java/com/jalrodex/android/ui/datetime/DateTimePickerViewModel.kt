/*
 * Backs a date-and-time picker whose calendar, year and time-zone pages all edit one ZonedDateTime
 * held here. initialize must run first: it fills the lateinit fields and publishes an InitCalendar
 * state that the pages are built from. After that, each click handler rewrites selectedDateTime
 * and calls updateUI, which posts a DateSet state with fresh labels, the new value and the
 * filtered zone list. One-off events travel on separate SingleEvent streams: month labels and
 * scroll targets for the calendar fragment, and pager moves and the final Finish result for the
 * host.
 */
package com.jalrodex.android.ui.datetime

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.kizitonwose.calendarview.model.CalendarMonth
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.prefs.model.TimeFormat
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.timezone.TimezoneRepository
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.datetime.calendar.model.CalendarFragmentUIUpdates
import com.jalrodex.android.ui.datetime.calendar.model.CalendarFragmentUIUpdates.MonthSet
import com.jalrodex.android.ui.datetime.calendar.model.CalendarFragmentUIUpdates.ScrollMonth
import com.jalrodex.android.ui.datetime.model.CalendarConfig
import com.jalrodex.android.ui.datetime.model.DateTimePickerLabels
import com.jalrodex.android.ui.datetime.model.DateTimePickerMode
import com.jalrodex.android.ui.datetime.model.DateTimePickerUIModel
import com.jalrodex.android.ui.datetime.model.DateTimePickerUIUpdates
import com.jalrodex.android.ui.datetime.model.DateTimePickerUIUpdates.Finish
import com.jalrodex.android.ui.datetime.model.DateTimePickerUIUpdates.NavigatePager
import com.jalrodex.android.ui.datetime.model.TimeZoneUIModel
import com.jalrodex.android.ui.datetime.model.YearUIModel
import com.jalrodex.android.utils.DatePickerCancelledException
import com.jalrodex.android.utils.pickTime
import com.jalrodex.android.utils.toDialogStyleRes
import com.jalrodex.android.utils.toUIModel
import java.time.LocalDate
import java.time.LocalTime
import java.time.Month
import java.time.Year
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch

/**
 * Extends CollectionViewModel to reuse its collection metadata, from which requireCollectionConfig
 * supplies the accent colour and dialog style, and its datastore.
 */
class DateTimePickerViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val uiMapper: DateTimePickerMapper,
    private val timezoneRepository: TimezoneRepository
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Carries calendar-fragment events only: the visible month's name and requests to scroll to a
     * neighbouring month.
     */
    private val _calendarFragmentUIUpdates: MutableLiveData<SingleEvent<CalendarFragmentUIUpdates>> =
        MutableLiveData()
    internal val calendarUIUpdates: LiveData<SingleEvent<CalendarFragmentUIUpdates>> get() = _calendarFragmentUIUpdates
    private val _uiState = MutableLiveData<DateTimePickerUIModel>()
    private val _uiUpdates = MutableLiveData<SingleEvent<DateTimePickerUIUpdates>>()

    val uiState: LiveData<DateTimePickerUIModel> get() = _uiState
    val uiUpdates: LiveData<SingleEvent<DateTimePickerUIUpdates>> get() = _uiUpdates

    /**
     * Holds the current selection; every handler reads and replaces it, so any call before
     * initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedDateTime: ZonedDateTime
    private lateinit var selectedYear: YearUIModel
    private lateinit var selectedTimeZone: TimeZoneUIModel
    private lateinit var yearRange: List<YearUIModel>
    private lateinit var availableTimezones: List<TimeZoneUIModel>
    /**
     * This same list instance is passed into every DateSet, and searches change it in place rather
     * than replacing it.
     */
    private val filteredTimezones: MutableList<TimeZoneUIModel> = mutableListOf()

    var unselectedColor: Int = 0

    fun initialize(
        context: Context,
        collectionId: String,
        @DateTimePickerMode mode: Int,
        time: ZonedDateTime?
    ) = viewModelScope.launch {
        // Set before the metadata check, so the value exists even when that check ends the
        // coroutine early.
        selectedDateTime = time ?: ZonedDateTime.now()

        // When the collection metadata cannot be loaded, no UI state is published at all.
        if (!super.initializeCollectionMeta(context, collectionId)) return@launch

        unselectedColor = ContextCompat.getColor(context, android.R.color.transparent)

        val thisMonth = YearMonth.now()
        val thisYear = Year.now()
        val minYear = thisYear.minusYears(100)
        val maxYear = thisYear.plusYears(100)
        // The range is 200 years long, and the inclusive 0..yearCount gives 201 entries, running
        // from the current year minus 100 to the current year plus 100.
        val yearCount = ChronoUnit.YEARS.between(minYear, maxYear).toInt()
        yearRange = (0..yearCount).map { it + minYear.value }.map {
            YearUIModel(
                it.toString().toUIModel(), it
            )
        }

        // The calendar covers the same span as the year list, from January of the first year
        // through December of the last.
        val startMonth = YearMonth.of(minYear.value, Month.JANUARY)
        val endMonth = YearMonth.of(maxYear.value, Month.DECEMBER)
        val calendarConfig = CalendarConfig(startMonth, endMonth)
        val labels = formatDate()

        var yearPos = 0
        // The year that starts highlighted is the current calendar year, matched by value, and its
        // index becomes the year page's starting position.
        yearRange.firstOrNull { it.value == thisMonth.year }?.let {
            it.isSelected = true
            selectedYear = it
            yearPos = yearRange.indexOf(it)
        }

        var timezonePos = 0
        availableTimezones = getTimezones()
        filteredTimezones.clear()
        filteredTimezones.addAll(availableTimezones)
        // If no zone in the list equals the time's zone, selectedTimeZone stays unset, timezonePos
        // stays 0, and updateSelectedTimeZone has no previous selection to clear.
        availableTimezones.firstOrNull { it.zoneId == selectedDateTime.zone }?.let {
            it.isSelected = true
            selectedTimeZone = it
            timezonePos = availableTimezones.indexOf(it)
        }

        // The pages (calendar, year, time zone) are built from this state when the activity renders
        // it, and they read only the latest state when they start observing: so it stays the
        // latest one until the user picks something (no DateSet follows it here).
        _uiState.value = DateTimePickerUIModel.InitCalendar(
            requireCollectionConfig().color,
            calendarConfig,
            labels,
            yearRange,
            yearPos,
            availableTimezones,
            timezonePos,
            mode in listOf(1, 2),
            mode == 2,
            mode in listOf(2, 3),
            selectedDateTime.toLocalDate()
        )
    }

    /**
     * Labels are rebuilt from selectedDateTime on every updateUI, so they always describe the
     * latest selection.
     */
    private fun formatDate(): DateTimePickerLabels = uiMapper.mapLabels(selectedDateTime)

    /**
     * Each repository entry becomes a TimeZoneUIModel, with its value parsed by ZoneId.of.
     */
    private suspend fun getTimezones(): List<TimeZoneUIModel> = timezoneRepository
        .getTimezones()
        .flatMap { timezoneModels ->
            timezoneModels.map {
                TimeZoneUIModel(
                    it.label,
                    ZoneId.of(it.value)
                )
            }
        }
        .component1()!!

    /**
     * Keeps the time of day and the zone. Setting the month before the day lets withMonth clamp a
     * 31st into a 30-day month before withDayOfMonth sets the clicked day.
     */
    fun onDateClicked(date: LocalDate) {
        // Year first, so the month and day are resolved against the target year (e.g. Feb 29)
        selectedDateTime = selectedDateTime
            .withYear(date.year)
            .withMonth(date.monthValue)
            .withDayOfMonth(date.dayOfMonth)
        updateUI()
    }

    fun onTimeZoneClicked(timezone: TimeZoneUIModel) {
        // Keeps the wall-clock time and changes the instant: 10:00 in one zone stays 10:00 in the
        // chosen zone.
        selectedDateTime = selectedDateTime.withZoneSameLocal(timezone.zoneId)
        updateUI()
    }

    fun onYearClicked(year: YearUIModel) {
        // Month and day are kept; a February 29 moved to a non-leap year becomes February 28.
        selectedDateTime = selectedDateTime.withYear(year.value)
        updateUI()
    }

    /**
     * Only moves the highlight between year items and leaves selectedDateTime unchanged. It needs
     * selectedYear to have been set by initialize.
     */
    fun updateSelectedYear(year: YearUIModel) {
        selectedYear.isSelected = false
        year.isSelected = true
        selectedYear = year
    }

    fun updateSelectedTimeZone(timezone: TimeZoneUIModel) {
        // Guarded because initialize leaves selectedTimeZone unset when no listed zone matches the
        // starting time.
        if (::selectedTimeZone.isInitialized) selectedTimeZone.isSelected = false
        timezone.isSelected = true
        selectedTimeZone = timezone
    }

    private fun onTimePicked(time: LocalTime) {
        // Seconds and nanoseconds carry over from the previous value, which for
        // ZonedDateTime.now() are usually non-zero.
        selectedDateTime = selectedDateTime.withHour(time.hour).withMinute(time.minute)
        updateUI()
    }

    private fun updateUI() {
        // postValue may be called from any thread. If several updates are posted before the main
        // thread handles them, observers see only the last one.
        _uiState.postValue(
            DateTimePickerUIModel.DateSet(
                formatDate(),
                selectedDateTime,
                filteredTimezones
            )
        )
    }

    fun onMonthScrolled(calendarMonth: CalendarMonth) {
        // The pattern "MMMM" gives the full month name in the default locale.
        val calendarMonthString = calendarMonth.yearMonth.format(DateTimeFormatter.ofPattern("MMMM"))
        _calendarFragmentUIUpdates.value = oneOff(
            MonthSet(
                calendarMonthString.toUIModel()
            )
        )
    }

    fun onNextMonthClicked(current: CalendarMonth) {
        // Only a scroll request is emitted here; the month shown changes when the fragment acts on
        // it.
        _calendarFragmentUIUpdates.value = oneOff(ScrollMonth(current.yearMonth.plusMonths(1)))
    }

    fun onPreviousMonthClicked(current: CalendarMonth) {
        _calendarFragmentUIUpdates.value = oneOff(ScrollMonth(current.yearMonth.minusMonths(1)))
    }

    /**
     * Suspends in pickTime until the time dialog closes. A picked time updates the selection and
     * moves the pager to the time-zone page. A cancellation sends the pager back to the
     * day-and-month page. Any other exception is not caught here.
     */
    fun onTimeClicked(activity: Activity) = viewModelScope.launch {
        val destination = try {
            val timeFormat = datastore.userTimeFormat
            // The dialog uses 24-hour mode only when the user's stored time format is exactly the
            // 24-hour setting.
            val is24Hour = timeFormat == TimeFormat._24_Hour
            val styleRes = requireCollectionConfig().colorRes.toDialogStyleRes()
            val currentTime = selectedDateTime.toLocalTime()
            val pickedTime = pickTime(activity, currentTime, styleRes, is24Hour)
            onTimePicked(pickedTime)
            DateTimePickerDestinations.TIMEZONE
        } catch (e: DatePickerCancelledException) {
            DateTimePickerDestinations.DAY_MONTH
        }
        // viewModelScope runs on the main thread, so setting value directly is allowed here.
        _uiUpdates.value = oneOff(NavigatePager(destination))
    }

    fun onTimezoneSearch(query: String) {
        filteredTimezones.clear()
        // Matching is a case-insensitive substring test on the zone name, and every search starts
        // again from the full list.
        filteredTimezones.addAll(availableTimezones.filter { it.name.contains(query, true) })
        updateUI()
    }

    /**
     * Delivers whatever selectedDateTime holds at the moment of the call as the picker's result.
     */
    fun submitValue() = _uiUpdates.postValue(oneOff(Finish(selectedDateTime)))

}
