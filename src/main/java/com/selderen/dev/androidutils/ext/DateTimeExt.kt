/*
 * Extension functions that format and parse java.time values with a DateTimeFormatter built from
 * the pattern on every call. Others check whether a value falls on today's system-zone date or
 * count whole minutes between two times.
 */
package com.selderen.dev.androidutils.ext

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

fun LocalDate.format(format: String): String {
    return this.format(DateTimeFormatter.ofPattern(format))
}

/**
 * LocalDate.now() uses the system default zone and clock.
 */
fun LocalDate.isToday(): Boolean {
    return this == LocalDate.now()
}


fun LocalTime.format(format: String): String {
    return this.format(DateTimeFormatter.ofPattern(format))
}

fun LocalDateTime.format(format: String): String {
    return this.format(DateTimeFormatter.ofPattern(format))
}

fun LocalDateTime.isToday(): Boolean {
    return this.toLocalDate().isToday()
}

/**
 * Partial minutes are truncated and the result is negative if date is earlier, so 10:00 to
 * 10:59:59 gives 59.
 */
fun LocalDateTime.minutesUntil(date: LocalDateTime): Long {
    return ChronoUnit.MINUTES.between(this, date)
}

fun ZonedDateTime.format(format: String): String {
    return this.format(DateTimeFormatter.ofPattern(format))
}

/**
 * Takes the date in the value's own zone and compares it with today in the system default zone.
 */
fun ZonedDateTime.isToday(): Boolean {
    return this.toLocalDate().isToday()
}

/**
 * ChronoUnit.between converts date into this value's zone before counting elapsed minutes.
 */
fun ZonedDateTime.minutesUntil(date: ZonedDateTime): Long {
    return ChronoUnit.MINUTES.between(this, date)
}


/**
 * Throws DateTimeParseException when the text does not match the pattern.
 */
fun String.toLocalDate(format: String): LocalDate {
    return LocalDate.parse(this, DateTimeFormatter.ofPattern(format))
}

fun String.toLocalTime(format: String): LocalTime {
    return LocalTime.parse(this, DateTimeFormatter.ofPattern(format))
}

fun String.toLocalDateTime(format: String): LocalDateTime {
    return LocalDateTime.parse(this, DateTimeFormatter.ofPattern(format))
}

/**
 * The pattern must yield a zone or offset, or parsing fails.
 */
fun String.toZonedDateTime(format: String): ZonedDateTime {
    return ZonedDateTime.parse(this, DateTimeFormatter.ofPattern(format))
}
