/*
 * Shows the More tab: a list of action and collection entries with search, pull-to-refresh and
 * navigation. The fragment asks MoreViewModel to load in onCreate, binds its views in initViews,
 * and in initSubscriptions sends the view model's uiModel stream to render and its uiUpdate events
 * to handle. User input flows the other way: list clicks, the search menu item, search view
 * callbacks and swipes call into the view model, which answers with new models or one-off events.
 * handle turns those events into visibility changes or screen launches, and collection navigation
 * and refreshes after settings are first offered to the nearest enclosing Callback.
 */
package com.jalrodex.android.ui.home.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.Tab
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.helpcenter.HelpCenterActivity
import com.jalrodex.android.ui.home.more.adapter.MoreAdapter
import com.jalrodex.android.ui.home.more.model.MoreUIModel
import com.jalrodex.android.ui.home.more.model.MoreUIUpdates
import com.jalrodex.android.ui.home.more.model.MoreUIUpdates.*
import com.jalrodex.android.ui.home.objectlist.ObjectListActivity
import com.jalrodex.android.ui.home.taskcollection.TasksActivity
import com.jalrodex.android.ui.landing.LandingActivity
import com.jalrodex.android.ui.settings.SettingsActivity
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility
import kotlinx.android.synthetic.main.fragment_more.*

private const val REQUEST_KEY_SETTINGS = 1001

/**
 * Extra name passed to the settings screen and read back from its result intent; both sides must
 * use this same key for the refresh flag to arrive.
 */
private const val RESULT_REFRESH_FLAG_KEY = "Jalrodex:REFRESH_FLAG_KEY"

class MoreFragment :
    BaseViewModelFragment<MoreViewModel>(MoreViewModel::class),
    Tab,
    SearchView.Callbacks {

    companion object {
        fun createFragment(): MoreFragment {
            return MoreFragment()
        }
    }

    /**
     * Implemented by an enclosing fragment or the activity; found by walking parentFragment
     * upward, then falling back to the activity.
     */
    interface Callback {
        fun requestTabFocus(collectionId: String): Boolean
        fun refreshContent()
    }


    /**
     * Built on first use in initViews, passing the view model and forwarding each tapped item to
     * onMoreItemClick.
     */
    private val moreAdapter: MoreAdapter by lazy {
        MoreAdapter(viewModel) {
            viewModel.onMoreItemClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first load starts here rather than in onCreateView, so it is not repeated when only
        // the view is rebuilt; the swipe listener later calls init(true).
        viewModel.init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    //region - Views

    private fun setupMenu() {
        more_toolbar.inflateMenu(R.menu.menu_more)
        // Routes toolbar menu taps through onOptionsItemSelected, because the menu is inflated on
        // the toolbar itself and not through the options menu.
        more_toolbar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
    }

    /**
     * Search returns true to mark the tap consumed; other ids fall through to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_search -> {
            viewModel.onSearchClicked()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    //endregion

    //region - Observables

    private fun handle(event: SingleEvent<MoreUIUpdates>?) {
        // Cleared on every call, even for null or already handled events, so any update from the
        // view model ends a pull-to-refresh spinner.
        more_swipe_refresh.isRefreshing = false
        // When contentIfNotHandled yields null, no branch runs.
        event?.contentIfNotHandled?.let {
            when (it) {
                is ToggleSearch -> toggleSearch(it.show)
                is Loading -> {
                    // Loading and content are toggled in opposite directions so only one of them
                    // shows.
                    loading_container.toggleVisibility(it.enabled)
                    content_container.toggleVisibility(!it.enabled)
                }
                ShowTodayScreen -> {
                    // This is a root screen, so, we do nothing.
                }
                ShowHelpCenter -> navigateToHelpCenter()
                is ShowSettingsScreen -> navigateToSettingsScreen()
                is ShowCollectionScreen -> navigateToCollection(it.collectionId)
                is ShowLoginScreen -> LandingActivity.launchActivity(requireActivity())
            }
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // render receives full list models; handle receives one-off navigation and state events.
        observe(viewModel.uiModel, this::render)
        observe(viewModel.uiUpdate, this::handle)
    }

    //endregion

    //region - Init

    override fun initViews() {
        setupMenu()
        more_rv.adapter = moreAdapter
        // canScrollVertically(-1) is true once the list has scrolled away from its top. The
        // toolbar is then marked selected and pull-to-refresh is turned off, so a downward drag
        // scrolls the list instead of refreshing.
        more_rv.setOnScrollChangeListener { view: View, _: Int, _: Int, _: Int, _: Int ->
            val isChildScrolled = view.canScrollVertically(-1)
            more_toolbar.isSelected = isChildScrolled
            more_swipe_refresh.isEnabled = !isChildScrolled
        }
        more_search_view.init(this)
        more_swipe_refresh.setOnRefreshListener {
            // Passes true here, unlike the first load in onCreate.
            viewModel.init(true)
        }
    }


    //endregion

    //region - Navigation

    private fun navigateToCollection(collectionId: String) {
        // Find the nearest parent fragment, or else the activity, that implements Callback.
        var parent: Fragment? = parentFragment
        while (parent != null && parent !is Callback) {
            parent = parent.parentFragment
        }
        // Example: with no Callback among the parents and an activity that is not a Callback, this
        // is null and a new screen is launched below; if requestTabFocus returns true, nothing is
        // launched.
        val parentCallback = parent as? Callback ?: activity as? Callback
        // If this screen is not nested inside parent, navigate with new screen.
        if (parentCallback?.requestTabFocus(collectionId) == false || parentCallback == null) {
            // If Tasks collection, navigate to tasks screen
            if (collectionId == "1") {
                TasksActivity.launchActivity(this)
            } else {
                ObjectListActivity.launchActivity(this, collectionId)
            }
        }
    }

    private fun navigateToSettingsScreen() {
        // Started for a result so that onActivityResult can see whether settings asked for a
        // refresh.
        SettingsActivity.launchActivityForResult(
            this,
            REQUEST_KEY_SETTINGS,
            RESULT_REFRESH_FLAG_KEY
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Settings screen
        if (requestCode == REQUEST_KEY_SETTINGS && resultCode == Activity.RESULT_OK) {
            // Check if they data is not null
            val refreshData = data?.getBooleanExtra(RESULT_REFRESH_FLAG_KEY, false)
            // refreshData is null when no intent came back, and a missing extra defaults to false,
            // so only an explicit true triggers refreshContent.
            if (refreshData != null && refreshData) {
                // Find the nearest parent fragment, or else the activity, that implements Callback.
                var parent: Fragment? = parentFragment
                // Same lookup as navigateToCollection; if nothing implements Callback, the refresh
                // is skipped without error.
                while (parent != null && parent !is Callback) {
                    parent = parent.parentFragment
                }
                (parent as? Callback ?: activity as? Callback)?.refreshContent()
            }
        }
    }

    private fun navigateToHelpCenter() {
        HelpCenterActivity.launchActivity(this)
    }

    //endregion

    private fun render(uiModel: MoreUIModel?) {
        // A null model leaves the screen unchanged.
        if (uiModel != null) {
            loading_container.toggleVisibility(false)
            content_container.toggleVisibility(true)
            moreAdapter.setData(uiModel.items)
            // Exactly one of the list and the empty text is visible; with zero items only
            // empty_list_tv shows.
            more_rv.toggleVisibility(uiModel.items.isNotEmpty())
            empty_list_tv.toggleVisibility(uiModel.items.isEmpty())
        }
    }

    private fun toggleSearch(isEnabled: Boolean) {
        when {
            isEnabled -> {
                more_search_view.enableSearch()
            }
            // Hiding the keyboard here keeps it from staying open after search is disabled.
            !isEnabled -> {
                more_search_view.disableSearch()
                requireActivity().hideKeyboard()
            }
        }
    }

    //region - SearchView.Callback
    override fun onSelected() {
        // Can ignore
    }

    override fun onUnselected() {
        // Only the keyboard is hidden; the search state itself is left as it is.
        requireActivity().hideKeyboard()
    }

    override fun onSearchInput(searchQuery: String) {
        // Every input change is forwarded for filtering, together with a Context.
        viewModel.filterItems(searchQuery, requireContext())
    }

    override fun onSearchClear() {
        viewModel.clearSearch()
    }

    override fun onSearchClose() {
        viewModel.onSearchCloseClicked()
    }

    /**
     * Clearing and closing is handled the same way as closing alone.
     */
    override fun onSearchClearAndClose() {
        viewModel.onSearchCloseClicked()
    }

    override fun onKeyboardSearchAction(searchQuery: String) {
        // Can ignore
    }
    //endregion

}
