/*
 * Shows a list of items the user can pick from, one at a time or several, and hands the chosen ids
 * back to the calling activity. onCreate passes the navigation arguments to the view model once.
 * initViews then wires the adapter and both toolbars, and initSubscriptions observes four
 * view-model streams: the list model, one-shot updates, the selector state and the search flag.
 * Menu taps and search callbacks are forwarded to the view model, which answers through those
 * streams. A confirmed selection arrives as an OnSelectionConfirmed update, which sets RESULT_OK
 * with the ids and finishes the activity.
 */
package com.jalrodex.android.ui.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.navigation.fragment.navArgs

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.list.model.ListItemUIModel
import com.jalrodex.android.ui.list.model.ListUIModel
import com.jalrodex.android.ui.list.model.ListUIUpdates
import com.jalrodex.android.utils.DataBindingAdapterDiff
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.navigateBack
import com.jalrodex.android.utils.of
import com.jalrodex.android.utils.setPaddingDecoration
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility
import kotlinx.android.synthetic.main.fragment_list.*

/**
 * Fragment driving the potentially multi-select object list screen.
 */
class ListFragment : BaseViewModelFragment<ListViewModel>(ListViewModel::class) {

    // Read from the fragment's arguments on first access, so it is only usable once the arguments
    // are set.
    private val args: ListFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A null selectedIds argument becomes an empty set, so the view model always gets a set;
        // repeated ids collapse into one entry.
        viewModel.init(
            context = requireContext(),
            collectionId = args.parentCollectionId,
            colors = args.colors,
            collectionColorOverride = args.collectionColorOverride,
            list = args.list,
            allowMultiSelect = args.allowMultiSelect,
            allowNoSelect = args.allowNoSelect,
            selectedIds = args.selectedIds?.toSet() ?: emptySet()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_list, container, false)

    override fun initViews() {
        // The first access here creates the lazily built adapter, bound to the view model.
        list_rv.adapter = adapter
        updateListPaddings()

        list_toolbar.apply {
            title = args.title
            setOnMenuItemClickListener(::handleMenuItemClick)
            setNavigationOnClickListener {
                // When navigateBack reports nothing to go back to, the whole activity is closed
                // instead.
                if (!this@ListFragment.navigateBack()) {
                    requireActivity().finish()
                }
            }
        }

        multi_select_toolbar.apply {
            setMenu(R.menu.menu_list_multi_select)
            setMenuItemClickListener(::handleMenuItemClick)
            setNavigationOnClickListener {
                // Finishes without setting a result, unlike the confirm path in
                // handleSelectionConfirmed.
                requireActivity().finish()
            }
            setNavigationIcon(R.drawable.ic_back)
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.listUpdates, ::handle)
        observe(
            viewModel.selectionHandler.selectorState,
            multi_select_toolbar::renderSelectorState
        )
        observe(viewModel.searchEnabled, ::handleSearchState)
    }

    private fun handle(update: SingleEvent<out ListUIUpdates>?) {
        // A null event, or content already taken, does nothing; otherwise the update is dispatched
        // by type.
        update?.getContentIfNotHandled()?.let { content ->
            when (content) {
                is ListUIUpdates.ToggleSelectAllUI -> multi_select_toolbar.toggleAllSelected(content.isEnabled)
                is ListUIUpdates.OnSelectionConfirmed -> handleSelectionConfirmed(content.ids)
            }
        }
    }

    private fun render(uiModel: ListUIModel?) {
        uiModel?.let { ui ->
            val collectionColor = ui.collectionColor.resolve(requireContext())
            applyColor(collectionColor)
            list_search_view.init(collectionColor, searchCallbacks)

            // The list is diffed asynchronously, so the empty text is toggled in the commit
            // callback and matches the items actually shown.
            adapter.submitList(ui.items) {
                empty_list_tv.toggleVisibility(ui.items.isEmpty())
            }
        }
    }

    private fun applyColor(@ColorInt color: Int) {
        list_toolbar.setTitleTextColor(color)
        multi_select_toolbar.apply {
            setTintColor(color)
            setConfirmMenuItemColor(color)
        }
    }

    // Shared by both toolbars. Returns true for the three handled ids and false for any other,
    // leaving the tap unhandled.
    private fun handleMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_confirm -> {
                viewModel.onCheckmarkTapped()
                true
            }
            R.id.menu_search -> {
                viewModel.onSearchMenuClicked()
                true
            }
            R.id.menu_select_all -> {
                // Passes the items the adapter currently displays.
                viewModel.selectionHandler.onSelectAllClicked(adapter.currentList)
                true
            }
            else -> false
        }
    }

    private fun updateListPaddings() {
        list_rv.setPaddingDecoration(0, bottomDecorationPadding)
    }

    private fun handleSelectionConfirmed(selectedIds: List<String>) {
        requireActivity().run {
            // The ids are copied into an ArrayList for the intent, and the activity finishes right
            // after so the caller receives the result.
            setResult(Activity.RESULT_OK, Intent().of("Jalrodex:KEY_SELECTION_RESULT" to ArrayList(selectedIds)))
            finish()
        }
    }

    private fun handleSearchState(isEnabled: Boolean?) {
        when (isEnabled) {
            true -> {
                list_search_view.enableSearch()
            }
            false -> {
                list_search_view.disableSearch()
            }
            // With no value yet, the search view is left as it is.
            null -> Unit
        }
    }

    private val searchCallbacks = object : SearchView.Callbacks {
        override fun onSearchInput(searchQuery: String) {
            // Typing forces the search view on before the query reaches the view model.
            handleSearchState(true)
            viewModel.searchQueryChanged(searchQuery)
        }

        override fun onSearchClear() {
            // Passes false, whereas onSearchClearAndClose passes true and also hides the keyboard.
            viewModel.clearSearch(false)
        }

        override fun onSearchClose() {
            viewModel.onSearchCloseClicked()
            requireActivity().hideKeyboard()
        }

        override fun onSearchClearAndClose() {
            viewModel.clearSearch(true)
            requireActivity().hideKeyboard()
        }

        override fun onKeyboardSearchAction(searchQuery: String) {
        }
    }

    // Lazy, so it is built on first use in initViews, when the view model is available.
    private val adapter: ListAdapter by lazy {
        ListAdapter(viewModel)
    }

    // Inner, so the view type can read the fragment's navigation arguments.
    inner class ListAdapter(viewModel: ListViewModel) :
        DataBindingAdapterDiff<ListItemUIModel, ListViewModel>(ListDiffCallback(), viewModel) {
        override fun getItemViewType(position: Int): Int =
            when (args.allowMultiSelect) {
                true -> R.layout.list_item_list_multiselect
                false -> R.layout.list_item_list_singleselect
            }
    }
}
