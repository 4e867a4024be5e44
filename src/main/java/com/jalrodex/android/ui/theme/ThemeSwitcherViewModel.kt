/*
 * Turns the stored theme setting into a selectable list and writes the user's choice back to the
 * Datastore. Each change rebuilds the list from the stored value, so the selection shown always
 * comes from storage.
 */
package com.jalrodex.android.ui.theme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkManager

import com.jalrodex.android.R
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.theme.model.ThemeSwitcherUIModel
import com.jalrodex.android.ui.theme.model.ThemeUIItem

class ThemeSwitcherViewModel(datastore: Datastore, workManager: WorkManager) : BaseViewModel(datastore, workManager) {

    private val _uiModel: MutableLiveData<ThemeSwitcherUIModel> = MutableLiveData()
    val uiModel: LiveData<ThemeSwitcherUIModel> = _uiModel

    /**
     * Builds three items labeled by the light, dark and system strings, with modes 1, 2 and -1. An
     * item is selected only when its mode equals datastore.theme. If the stored value matches none
     * of these, no item is selected.
     */
    fun init() {
        val theme = datastore.theme
        _uiModel.value = ThemeSwitcherUIModel.ThemeItems(
            listOf(
                ThemeUIItem(
                    1,
                    TextUIModel.Resource(R.string.theme_switcher_content_item_light),
                    theme == 1
                ),
                ThemeUIItem(
                    2,
                    TextUIModel.Resource(R.string.theme_switcher_content_item_dark),
                    theme == 2
                ),
                ThemeUIItem(
                    -1,
                    TextUIModel.Resource(R.string.theme_switcher_content_item_system),
                    theme == -1
                )
            )
        )
    }

    fun onThemeClick(item: ThemeUIItem) {
        // The new mode is saved before init runs, so the rebuilt list marks the clicked item as
        // selected.
        datastore.theme = item.mode
        init()
    }
}
