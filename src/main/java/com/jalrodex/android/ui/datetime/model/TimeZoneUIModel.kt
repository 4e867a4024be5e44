/*
 * One selectable time zone row: a display name plus its ZoneId.
 */
package com.jalrodex.android.ui.datetime.model

import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject
import java.time.ZoneId

class TimeZoneUIModel(val name: String, val zoneId: ZoneId) : BaseSelectableObject("")
