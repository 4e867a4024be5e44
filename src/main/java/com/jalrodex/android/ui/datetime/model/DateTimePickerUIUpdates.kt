/*
 * Picker events that are not screen state: moving the pager to a destination, or finishing with
 * the chosen ZonedDateTime.
 */
package com.jalrodex.android.ui.datetime.model

import com.jalrodex.android.ui.datetime.DateTimePickerDestinations
import java.time.ZonedDateTime

sealed class DateTimePickerUIUpdates {
    internal class NavigatePager(val destination: DateTimePickerDestinations) : DateTimePickerUIUpdates()
    internal class Finish(val result: ZonedDateTime) : DateTimePickerUIUpdates()
}
