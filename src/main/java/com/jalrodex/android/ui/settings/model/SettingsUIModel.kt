/*
 * State of the settings screen; its only case carries the list of rows.
 */
package com.jalrodex.android.ui.settings.model

sealed class SettingsUIModel {
    class SettingsItems(val items: List<SettingsUIItem>) : SettingsUIModel()
}
