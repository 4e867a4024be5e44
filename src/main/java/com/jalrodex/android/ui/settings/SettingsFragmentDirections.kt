/*
 * Gives the four navigation actions out of the settings screen as NavDirections. Each one carries
 * only an action id and no arguments. Callers use the companion functions because the constructor
 * is private.
 */
package com.jalrodex.android.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalrodex.android.R

class SettingsFragmentDirections private constructor() {
    companion object {
        fun actionSettingsToAbout(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_about)

        fun actionSettingsToEditNav(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_edit_nav)

        fun actionSettingsToThemeSwitcher(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_theme_switcher)

        fun actionSettingsToCallLogSetting(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_call_log_setting)
    }
}
