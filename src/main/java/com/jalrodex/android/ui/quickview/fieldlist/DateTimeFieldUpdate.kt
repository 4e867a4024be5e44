/*
 * Applied to a date-time field model, returns a copy holding the given text value and
 * ZonedDateTime, marked dirty.
 */
package com.jalrodex.android.ui.quickview.fieldlist

import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import java.time.ZonedDateTime

internal class DateTimeFieldUpdate(
    private val zdt: ZonedDateTime,
    private val value: String
) :
    (FieldUIModel.Open.DateTime) -> FieldUIModel {

    override fun invoke(p1: FieldUIModel.Open.DateTime): FieldUIModel =
        p1.copy(value = value, time = zdt).apply {
            // Set on the copy, never on the input model.
            dirty = true
        }
}
