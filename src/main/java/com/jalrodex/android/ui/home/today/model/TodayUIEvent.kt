/*
 * Single UI event that opens the contacts screen, optionally carrying a condition string, null by
 * default.
 */
package com.jalrodex.android.ui.home.today.model

sealed class TodayUIEvent {
	class ShowContactsScreen(val condition: String? = null) : TodayUIEvent()
}
