/*
 * Turns server epoch-second strings into device-zone date text, shows a time picker as a
 * suspending call, and formats zone ids by city. formatServerDateTime and formatServerDate both go
 * through epochSecsToLocalTimezone, which gives null for null, "0" or non-numeric input, so both
 * then return an empty string.
 */
package com.jalrodex.android.utils

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import com.jalrodex.android.R
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.selderen.dev.androidutils.ext.format
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

const val NULL_TIME: Long = -1L

const val DATE_FORMAT_DEFAULT = "M/d/yyyy"
const val DATE_FORMAT_US = "M/d/yyyy"
const val DATE_FORMAT_CHINA = "yyyy/M/d"

const val TIME_FORMAT_12_HR = "h:mm a"
const val TIME_FORMAT_24_HR = "HH:mm"

/**
 * Non-numeric input is logged as an ApiMappingException and yields null. Example: "60" becomes one
 * minute after the epoch in UTC, then is moved to the device's default zone.
 */
fun epochSecsToLocalTimezone(epochSecs: String?): ZonedDateTime? = try {
    epochSecs?.let {
        if (it == "0") null
        else ZonedDateTime.ofInstant(Instant.ofEpochSecond(it.toLong()), ZoneOffset.UTC)
            .withZoneSameInstant(ZoneId.systemDefault())
    }
} catch (e: NumberFormatException) {
    JalrodexApp.logThrowable(ApiMappingException("Invalid epoch seconds $epochSecs"))
    null
}

/**
 * Appends the zone name, e.g. "M/d/yyyy" and "h:mm a" become "M/d/yyyy h:mm a z".
 */
fun formatServerDateTime(
    epochSecs: String?,
    datePattern: String,
    timePattern: String
) = formatServerDate(epochSecs, "$datePattern $timePattern z")

fun formatServerDate(
    epochSecs: String?,
    datePattern: String
) = epochSecsToLocalTimezone(epochSecs)?.format(datePattern)
    ?: ""

/**
 * Suspends until a time is set and resumes with its hour and minute; cancelling resumes with
 * DatePickerCancelledException instead.
 */
suspend fun pickTime(
    context: Context,
    time: LocalTime = LocalTime.now(),
    @StyleRes themeResId: Int = R.style.Widget_Jalrodex_Picker,
    is24Hour: Boolean = true
) : LocalTime = suspendCoroutine { continuation ->
    val timePickerDialog = TimePickerDialog(context, themeResId,
        { _, hour, minute -> continuation.resume(LocalTime.of(hour, minute)) },
        time.hour, time.minute, is24Hour
    )

    timePickerDialog.setOnCancelListener {
        continuation.resumeWithException(DatePickerCancelledException())
    }
    // Once the dialog is shown, the negative button gets wrap-content size and a 16-pixel right
    // margin.
    timePickerDialog.setOnShowListener {
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).run {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 16, 0)
            }
        }
    }
    timePickerDialog.show()
}

/**
 * The current time in this zone is formatted with the pattern, and that text is then a
 * String.format template whose one argument is the city: "America/New_York" gives "New York",
 * while a slash-free id like "UTC" is used whole.
 */
fun ZoneId.format(formatPattern: String): String {
    val city = this.id.split("/")
        .let { if (it.size > 1) it.last().replace("_", " ") else null }
        ?: this.id
    return String.format(ZonedDateTime.now(ZoneId.of(this.id)).format(formatPattern), city)
}

fun Long.isEmpty(): Boolean {
    return this == NULL_TIME
}
