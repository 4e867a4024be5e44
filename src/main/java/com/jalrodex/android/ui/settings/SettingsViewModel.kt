/*
 * Builds the settings list and turns row clicks into one-off navigation updates. The fragment
 * calls init, which reads the call-logging flag and the theme from the datastore and publishes
 * four rows to uiModel. Each row's label matches the current value. When a row is clicked,
 * onItemClick maps its itemType to a SettingsUIUpdates value wrapped by oneOff and posts it to
 * uiUpdate. The mutable LiveData stays private, and only read-only views are exposed.
 */
package com.jalrodex.android.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.settings.model.SettingsItem
import com.jalrodex.android.ui.settings.model.SettingsUIItem
import com.jalrodex.android.ui.settings.model.SettingsUIModel
import com.jalrodex.android.ui.settings.model.SettingsUIUpdates

class SettingsViewModel(datastore: Datastore, workManager: WorkManager) : BaseViewModel(datastore, workManager) {

    private val _uiModel = MutableLiveData<SettingsUIModel>()
    val uiModel: LiveData<SettingsUIModel> = _uiModel

    private val _uiUpdates = MutableLiveData<SingleEvent<SettingsUIUpdates>>()
    val uiUpdate: LiveData<SingleEvent<SettingsUIUpdates>> = _uiUpdates

    fun init() {
        // A null result counts the same as false, so both show the disabled label.
        val callLoggingStringRes = if (datastore.getIsCallLoggingEnabled() == true) {
            R.string.settings_content_item_auto_call_log_enabled
        } else {
            R.string.settings_content_item_auto_call_log_disabled
        }
        // Item types: 1 edit nav, 2 about, 3 theme switcher, 4 call log setting
        _uiModel.value = SettingsUIModel.SettingsItems(
            listOf(
                SettingsUIItem(SettingsItem.EDIT_NAV, R.drawable.ic_edit_menu, TextUIModel.Resource(R.string.settings_content_item_edit_nav)),
                SettingsUIItem(SettingsItem.SWITCH_THEME, R.drawable.ic_dark_light, TextUIModel.Resource(getThemeStringResource())),
                SettingsUIItem(SettingsItem.CALL_LOG, R.drawable.ic_phone_log, TextUIModel.Resource(callLoggingStringRes)),
                SettingsUIItem(SettingsItem.ABOUT, R.drawable.ic_info_outline, TextUIModel.Resource(R.string.settings_content_item_about))
            )
        )
    }

    /**
     * Setting value here writes LiveData synchronously, so this must be called on the main thread.
     * The click handler in the fragment does this.
     */
    fun onItemClick(item: SettingsUIItem) {
        when (item.itemType) {
            SettingsItem.EDIT_NAV -> {
                _uiUpdates.value = oneOff(SettingsUIUpdates.ShowEditNavScreen)
            }
            SettingsItem.ABOUT -> {
                _uiUpdates.value = oneOff(SettingsUIUpdates.ShowAboutScreen)
            }
            SettingsItem.SWITCH_THEME -> {
                _uiUpdates.value = oneOff(SettingsUIUpdates.ShowThemeSwitcherScreen)
            }
            SettingsItem.CALL_LOG -> {
                _uiUpdates.value = oneOff(SettingsUIUpdates.ShowCallLogSettingScreen)
            }
        }
    }

    // Theme 1 is light, 2 is dark, anything else follows the system
    private fun getThemeStringResource(): Int = when (datastore.theme) {
        1 -> R.string.settings_content_item_theme_light
        2 -> R.string.settings_content_item_theme_dark
        else -> R.string.settings_content_item_theme_system
    }
}
