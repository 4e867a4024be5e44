/*
 * Holds the on/off choice for call logging, reads it from the datastore and publishes the tab list
 * and selected tab once, at construction. Selecting a tab and saving both write the choice back
 * through the datastore, and saving also emits a one-off CloseScreen event.
 */
package com.jalrodex.android.ui.settings.calllogging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.widget.TabSelector
import com.jalrodex.android.ui.settings.calllogging.model.CallLogSettingUIModel
import com.jalrodex.android.ui.settings.calllogging.model.CallLogSettingUIUpdate

class CallLogSettingViewModel(
    datastore: Datastore,
    workManager: WorkManager
) : BaseViewModel(datastore, workManager) {

    private val _uiUpdate = MutableLiveData<SingleEvent<CallLogSettingUIUpdate>>()
    val uiUpdate: LiveData<SingleEvent<CallLogSettingUIUpdate>> = _uiUpdate

    private val _uiModel = MutableLiveData<CallLogSettingUIModel>()
    val uiModel: LiveData<CallLogSettingUIModel> = _uiModel

    /**
     * Mirrors the stored flag: tab id 1 means enabled, and any other id means disabled.
     */
    private var isEnabled: Boolean = false

    init {
        val tabs = buildUITabs()
        // A null stored value counts as disabled.
        isEnabled = datastore.getIsCallLoggingEnabled() ?: false
        // tabs[1] is the id-1 enabled tab, so a stored true selects it, and false or null selects
        // the id-0 disabled tab.
        val selectedTab = if (isEnabled) tabs[1] else tabs.first()
        _uiModel.value = CallLogSettingUIModel(tabs, selectedTab)
    }

    fun onSaveActionClicked() {
        datastore.setCallLoggingEnabled(isEnabled)
        _uiUpdate.value = oneOff(CallLogSettingUIUpdate.CloseScreen)
    }

    fun onTabSelected(tab: TabSelector.Tab) {
        // Tab id 1 gives true and is written at once, before save is pressed.
        isEnabled = (tab.id == 1)
        datastore.setCallLoggingEnabled(isEnabled)
    }

    /**
     * The list index matches each tab id, which the init block relies on when it reads tabs[1].
     */
    private fun buildUITabs(): List<TabSelector.Tab> {
        return listOf(
            TabSelector.Tab(0, TextUIModel.Resource(R.string.common_content_disabled)),
            TabSelector.Tab(1, TextUIModel.Resource(R.string.common_content_enabled))
        )
    }
}
