/*
 * States the date-time picker renders: InitCalendar carries the full setup, with year and time
 * zone lists, a selected index into each, per-section visibility flags and the start date.
 */
package com.jalrodex.android.ui.datetime.model

import java.time.LocalDate
import java.time.ZonedDateTime

sealed class DateTimePickerUIModel {
    class InitCalendar(
        val color: Int,
        val config: CalendarConfig,
        val labels: DateTimePickerLabels,
        val yearRange: List<YearUIModel>,
        val selectedYearIndex: Int,
        val availableTimezones: List<TimeZoneUIModel>,
        val selectedTimezoneIndex: Int,
        val showDatePicker: Boolean,
        val showTimePicker: Boolean,
        val showTimezonePicker: Boolean,
        val initDate: LocalDate
    ) : DateTimePickerUIModel()

    /**
     * Sent after a change; the zone of dateTime decides which zone entry gets selected.
     */
    class DateSet(
        val labels: DateTimePickerLabels,
        val dateTime: ZonedDateTime,
        val availableTimezones: List<TimeZoneUIModel>
    ) : DateTimePickerUIModel()
}
