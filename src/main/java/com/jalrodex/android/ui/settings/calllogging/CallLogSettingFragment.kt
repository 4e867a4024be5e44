/*
 * Shows a call logging setting as a two-tab selector with a toolbar confirm action, and passes
 * every user choice to CallLogSettingViewModel. The view model's uiModel LiveData drives render,
 * which rebuilds the selector's tabs and selection, and uiUpdate carries one-off events, of which
 * CloseScreen navigates back. Both initViews and render reach views through view!!, so they must
 * only run after onCreateView has returned a view.
 */
package com.jalrodex.android.ui.settings.calllogging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.widget.TabSelector
import com.jalrodex.android.ui.settings.calllogging.model.CallLogSettingUIModel
import com.jalrodex.android.ui.settings.calllogging.model.CallLogSettingUIUpdate
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.navigateBack
import com.jalrodex.android.utils.observe

class CallLogSettingFragment
    : BaseViewModelFragment<CallLogSettingViewModel>(CallLogSettingViewModel::class) {

    // Kept as a field so each render passes the same callback to setTabs; each tap goes to the
    // view model, which writes the setting at once.
    private val tabSelectedCallback = object : TabSelector.TabSelectorCallback {
        override fun onTabSelected(tab: TabSelector.Tab) {
            viewModel.onTabSelected(tab)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_call_log_setting, container, false)
    }

    // The confirm item saves through the view model, which then emits CloseScreen; returning true
    // marks the click as consumed.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_confirm -> {
                viewModel.onSaveActionClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // A null event or empty contentIfNotHandled does nothing; otherwise the update is matched, and
    // CloseScreen leaves the screen.
    private fun handle(uiUpdate: SingleEvent<CallLogSettingUIUpdate>?) {
        uiUpdate?.contentIfNotHandled?.let { update ->
            when (update) {
                is CallLogSettingUIUpdate.CloseScreen -> navigateBack()
            }
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdate, ::handle)
    }

    override fun initViews() {
        val primaryColor = ContextCompat.getColor(requireContext(), R.color.color_primary)
        val toolbar = view!!.findViewById<Toolbar>(R.id.call_log_setting_toolbar).also {
            // Toolbar menu clicks go through onOptionsItemSelected, so the confirm item follows
            // the same save path as an options menu selection.
            it.setOnMenuItemClickListener { item ->
                onOptionsItemSelected(item)
            }
            it.setNavigationOnClickListener {
                navigateBack()
            }
        }
        // Menu icons are tinted with the primary color read above.
        toolbar.menu.applyIconTint(primaryColor)
    }

    private fun render(uiModel: CallLogSettingUIModel?) {
        // A LiveData with no value yet delivers null, which is skipped here.
        if (uiModel !is CallLogSettingUIModel) {
            return
        }

        view!!.findViewById<TabSelector>(R.id.tab_selector).also {
            it.setTabs(uiModel.tabs, tabSelectedCallback)
            it.setSelectedTab(uiModel.selectedTab)
        }
    }
}
