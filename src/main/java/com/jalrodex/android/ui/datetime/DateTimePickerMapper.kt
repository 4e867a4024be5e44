/*
 * Turns one ZonedDateTime into the six header labels the activity shows: day and month, year,
 * hour, minute, am/pm and zone. Each part is formatted separately from the local date or time,
 * with a fixed pattern. That lets the activity highlight and click each part on its own.
 */
package com.jalrodex.android.ui.datetime

import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.datetime.model.DateTimePickerLabels
import com.jalrodex.android.utils.format
import com.jalrodex.android.utils.toUIModel
import com.selderen.dev.androidutils.ext.format
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime

class DateTimePickerMapper {

    /**
     * The local date and time are taken from the zoned value as they are, with no conversion, so
     * the labels show the time in its own zone.
     */
    fun mapLabels(zonedDateTime: ZonedDateTime): DateTimePickerLabels {
        val dayMonth: TextUIModel = zonedDateTime.toLocalDate().getDayMonthUIModel()
        val year: TextUIModel = zonedDateTime.toLocalDate().getYearUIModel()
        val hh: TextUIModel = zonedDateTime.toLocalTime().getHourUIModel()
        val mm: TextUIModel = zonedDateTime.toLocalTime().getMinuteUIModel()
        val amPm: TextUIModel = zonedDateTime.toLocalTime().getAmPmUIModel()
        // The zone label comes from the zone itself, through its own format helper with a quoted
        // placeholder.
        val timezone: TextUIModel = zonedDateTime.zone.format("'%s'").toUIModel()

        return DateTimePickerLabels(dayMonth, year, hh, mm, amPm, timezone)
    }
}

private fun LocalDate.getDayMonthUIModel(): TextUIModel {
    return this.format("MM/dd").toUIModel()
}

private fun LocalDate.getYearUIModel(): TextUIModel {
    // The leading slash makes the day-month and year labels read as one date when shown side by
    // side.
    return "/${this.format("yyyy")}".toUIModel()
}

private fun LocalTime.getHourUIModel(): TextUIModel {
    // The hour uses a 12-hour pattern and carries the colon, so the separate minute label needs
    // none; the am/pm label tells morning from afternoon.
    return this.format("hh:").toUIModel()
}

private fun LocalTime.getMinuteUIModel(): TextUIModel {
    return this.format("mm").toUIModel()
}

private fun LocalTime.getAmPmUIModel(): TextUIModel {
    return this.format("a").toUIModel()
}
