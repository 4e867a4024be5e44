/*
 * Shows the settings list and turns view-model events into navigation. The adapter's clicks go to
 * viewModel.onItemClick. That call posts a one-off update to uiUpdate, and handle maps the update
 * to one of four navigation actions. The uiModel stream supplies the rows, which render passes to
 * the adapter. Because init runs in onResume, the list is rebuilt every time the fragment comes
 * back into view.
 */
package com.jalrodex.android.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.settings.model.SettingsUIModel
import com.jalrodex.android.ui.settings.model.SettingsUIUpdates
import com.jalrodex.android.utils.observe

class SettingsFragment : BaseViewModelFragment<SettingsViewModel>(SettingsViewModel::class) {
    /**
     * This is lazy so the adapter and its click lambda are created only once, on first use.
     */
    private val settingsAdapter: SettingsAdapter by lazy {
        SettingsAdapter {
            viewModel.onItemClick(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just on creation, so the theme and call-log labels pick
        // up changes made on the screens this fragment opened.
        viewModel.init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun initViews() {
        requireView().findViewById<Toolbar>(R.id.settings_toolbar).setNavigationOnClickListener {
            // The toolbar's up arrow goes through the activity's back handling, so it takes the
            // same path as the system back button.
            requireActivity().onBackPressed()
        }

        requireView().findViewById<RecyclerView>(R.id.settings_rv).adapter = settingsAdapter
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdate, ::handle)
    }

    private fun render(uiModel: SettingsUIModel) {
        when (uiModel) {
            is SettingsUIModel.SettingsItems -> {
                settingsAdapter.setData(uiModel.items)
            }
        }
    }

    private fun handle(event: SingleEvent<SettingsUIUpdates>?) {
        // An event whose content has already been handled comes through as null and goes to the
        // null branch. A missing event does the same.
        when (event?.contentIfNotHandled) {
            is SettingsUIUpdates.ShowEditNavScreen -> navigateToEditNavScreen()
            is SettingsUIUpdates.ShowAboutScreen -> navigateToAboutScreen()
            is SettingsUIUpdates.ShowThemeSwitcherScreen -> navigateToThemeSwitcherScreen()
            is SettingsUIUpdates.ShowCallLogSettingScreen -> navigateToCallLogSettingScreen()
            null -> Unit
        }
    }

    private fun navigateToEditNavScreen() {
        SettingsFragmentDirections.actionSettingsToEditNav().let {
            findNavController().navigate(it)
        }
    }

    private fun navigateToAboutScreen() {
        SettingsFragmentDirections.actionSettingsToAbout().let {
            findNavController().navigate(it)
        }
    }

    private fun navigateToThemeSwitcherScreen() {
        SettingsFragmentDirections.actionSettingsToThemeSwitcher().let {
            findNavController().navigate(it)
        }
    }

    private fun navigateToCallLogSettingScreen() {
        SettingsFragmentDirections.actionSettingsToCallLogSetting().let {
            findNavController().navigate(it)
        }
    }
}
