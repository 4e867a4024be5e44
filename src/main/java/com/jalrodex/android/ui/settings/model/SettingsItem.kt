/*
 * Distinct integer ids, 1 to 4, naming the settings entries.
 */
package com.jalrodex.android.ui.settings.model

object SettingsItem {
    const val EDIT_NAV = 1
    const val ABOUT = 2
    const val SWITCH_THEME = 3
    const val CALL_LOG = 4
}
