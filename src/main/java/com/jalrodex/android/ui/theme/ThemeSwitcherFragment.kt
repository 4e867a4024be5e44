/*
 * A screen that lists theme choices and lets the user pick one. The view model builds its list in
 * onCreate. initSubscriptions renders each published ThemeSwitcherUIModel into the adapter. Clicks
 * go back through the adapter callback to the view model, which saves the choice and publishes a
 * new list.
 */
package com.jalrodex.android.ui.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.theme.model.ThemeSwitcherUIModel
import com.jalrodex.android.utils.observe

class ThemeSwitcherFragment :
    BaseViewModelFragment<ThemeSwitcherViewModel>(ThemeSwitcherViewModel::class) {

    /**
     * Lazy, so the adapter and its callback are created on first use, when initViews attaches it
     * to the RecyclerView.
     */
    private val themeAdapter: ThemeAdapter by lazy { ThemeAdapter { viewModel.onThemeClick(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, before any view exists, so the list can be published
        // before initSubscriptions starts observing.
        viewModel.init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_theme_switcher, container, false)
    }

    override fun initViews() {
        // The toolbar navigation icon behaves like the system back button.
        requireView().findViewById<Toolbar>(R.id.theme_switcher_toolbar).setNavigationOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<RecyclerView>(R.id.theme_switcher_rv).adapter = themeAdapter
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
    }

    private fun render(uiModel: ThemeSwitcherUIModel) {
        // ThemeItems is the only state handled, and it replaces the adapter's whole list.
        when(uiModel) {
            is ThemeSwitcherUIModel.ThemeItems -> themeAdapter.setData(uiModel.items)
        }
    }
}
