/*
 * Bundles the user's currency, date and time formats with the showTodayStats flag, all built by
 * UserMapper.mapUserFormats.
 */
package com.jalrodex.android.data.repository.user

import com.jalrodex.android.data.prefs.model.DateFormat
import com.jalrodex.android.data.prefs.model.TimeFormat

class UserFormats(
    val currency: CurrencyFormat,
    val date: DateFormat,
    val time: TimeFormat,
    val showTodayStats: Boolean
)
