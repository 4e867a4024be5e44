/*
 * Mutable display texts for the picker's date, year, hour, minute, AM/PM and zone fields.
 */
package com.jalrodex.android.ui.datetime.model

import com.jalrodex.android.ui.base.model.TextUIModel

class DateTimePickerLabels(
    var date: TextUIModel,
    var year: TextUIModel,
    var hour: TextUIModel,
    var minute: TextUIModel,
    var ampm: TextUIModel,
    var zone: TextUIModel
)
