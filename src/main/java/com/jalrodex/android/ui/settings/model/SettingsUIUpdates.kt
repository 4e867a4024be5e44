/*
 * One-off navigation requests from settings, one for each destination: about, edit navigation,
 * call log and theme switcher.
 */
package com.jalrodex.android.ui.settings.model

sealed class SettingsUIUpdates {
    object ShowAboutScreen : SettingsUIUpdates()
    object ShowEditNavScreen : SettingsUIUpdates()
    object ShowCallLogSettingScreen : SettingsUIUpdates()
    object ShowThemeSwitcherScreen : SettingsUIUpdates()
}
