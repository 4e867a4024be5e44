/*
 * Hosts a pickable list screen whose state and actions belong to DropdownListViewModel, with this
 * fragment only forwarding input and drawing output. Navigation arguments go to the view model in
 * onCreate, then four observed streams feed render, handle, handleSearchState and the multi-select
 * toolbar. Toolbar menus, the floating button, list rows and the search callbacks all call back
 * into the view model, which answers with one-shot events. Those events either open a create
 * screen for a result or finish the host activity with the chosen items. Results from the create
 * screens come back through onActivityResult and go back to the view model.
 */
package com.jalrodex.android.ui.dropdownlist

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.MultiSelectAppBar
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.dropdownlist.model.DropdownListItemUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.dropdownlist.model.DropdownListUIModel
import com.jalrodex.android.ui.dropdownlist.model.DropdownListUIUpdates
import com.jalrodex.android.ui.dropdownlist.model.SelectionResultItem
import com.jalrodex.android.ui.quickview.QuickViewActivity
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.ui.texteditor.TextEditorAction
import com.jalrodex.android.ui.texteditor.TextEditorActivity
import com.jalrodex.android.utils.DataBindingAdapterDiff
import com.jalrodex.android.utils.navigateBack
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.of
import com.jalrodex.android.utils.setPaddingDecoration
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility

class DropdownListFragment : BaseViewModelFragment<DropdownListViewModel>(DropdownListViewModel::class) {

    /**
     * Read in onCreate to set up the view model and again in DropdownListAdapter, where
     * allowMultiSelect picks the row layout.
     */
    private val args: DropdownListFragmentArgs by navArgs()

    /**
     * Built on first access and given the view model, so rows created from it can report taps
     * straight to the view model.
     */
    private val adapter by lazy { DropdownListAdapter(viewModel) }

    /**
     * One callbacks object is passed to the SearchView on every render, so each render hands it
     * the same instance.
     */
    private val searchCallbacks = object : SearchView.Callbacks {
        override fun onSearchInput(searchQuery: String) {
            // Runs on every keystroke, so the visible-records and search-all hints are shown again
            // and the deep-search text hidden before the new query is sent.
            handleSearchState(isEnabled = true)
            viewModel.searchQueryChanged(searchQuery)
        }

        override fun onKeyboardSearchAction(searchQuery: String) {
            // Pressing search on the keyboard does the same as tapping the search-all text.
            triggerDeepSearch()
        }

        override fun onSearchClear() {
            // isClose is false here, so the query is cleared but search stays open;
            // onSearchClearAndClose passes true.
            viewModel.clearSearch(isClose = false)
        }

        override fun onSearchClose() {
            viewModel.onSearchCloseClicked()
            requireActivity().hideKeyboard()
        }

        override fun onSearchClearAndClose() {
            viewModel.clearSearch(isClose = true)
            requireActivity().hideKeyboard()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Runs before any view exists, so the view model is set up before the first render
        // arrives; the selectedIds array becomes a Set, so duplicate ids collapse to one.
        viewModel.init(
            context = requireContext(),
            collectionId = args.subscriptionId,
            parentCollectionId = args.parentCollectionId,
            condition = args.condition,
            relatedWidgetRequest = args.relatedWidgetModel,
            showCreate = args.showCreate,
            includePaging = args.withPaging,
            allowMultiSelect = args.allowMultiSelect,
            allowNoSelect = args.allowNoSelect,
            selectedIds = args.selectedIds.toSet()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dropdown_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 9001 is the request code used by launchQuickViewCreate; a cancelled result or one
        // without the object id extra is ignored.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("Jalrodex:OBJECT_ID")?.let { objectId ->
                viewModel.onWidgetObjectCreated(objectId = objectId)
            }
        } else if (requestCode == 9002 && resultCode == Activity.RESULT_OK) {
            // 9002 is the request code used by launchTextEditorCreate; the returned
            // TextEditorAction goes to the view model as a tag action.
            data?.getParcelableExtra<TextEditorAction>("Jalrodex:TEXT_EDITOR_RESPONSE")?.let { newTag ->
                viewModel.handleTagAction(action = newTag)
            }
        }
    }

    private fun handle(update: SingleEvent<DropdownListUIUpdates>?) {
        // Each event is consumed only once. A null update, or one already handled, takes the null
        // branch and does nothing.
        when (val value = update?.contentIfNotHandled) {
            is DropdownListUIUpdates.ToggleSelectAllUI -> {
                // Tells the multi-select bar whether every item is now selected.
                requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).apply {
                    toggleAllSelected(value.isEnabled)
                }
            }
            is DropdownListUIUpdates.SetTitle -> {
                requireView().findViewById<Toolbar>(R.id.dropdown_list_toolbar).apply {
                    // The title is resolved against the context here and colored with the event's
                    // own color, which can differ from the one applied in render.
                    title = value.title.resolve(requireContext())
                    setTitleTextColor(value.color)
                }
            }
            is DropdownListUIUpdates.OnSelectionConfirmed -> handleSelectionConfirmed(value.items)
            is DropdownListUIUpdates.OnCreatedObject -> closeActivityWithResult(listOf(value.item))
            is DropdownListUIUpdates.ShowCreateObjectScreen -> {
                launchQuickViewCreate(value.collectionId, value.parentCollectionId)
            }
            is DropdownListUIUpdates.ShowTextEditorScreen -> {
                launchTextEditorCreate(value.collectionId, value.parentCollectionId)
            }
            is DropdownListUIUpdates.ShowLoading -> {
                // Swaps the two containers: enabled true shows the loading view and hides the
                // content, false does the reverse.
                requireView().findViewById<View>(R.id.loading_container).toggleVisibility(value.enabled)
                requireView().findViewById<ConstraintLayout>(R.id.dropdown_content).toggleVisibility(!value.enabled)
            }
            null -> Unit
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.dropdownListUpdates, ::handle)
        observe(viewModel.searchEnabled, ::handleSearchState)
        // The toolbar is looked up once, when the subscription is made, so the view must exist by
        // the time initSubscriptions runs.
        observe(
            viewModel.selectionHandler.selectorState,
            requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)::renderSelectorState
        )
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.dropdown_rv).apply {
            adapter = this@DropdownListFragment.adapter
        }

        requireView().findViewById<FloatingActionButton>(R.id.dropdown_fab).apply {
            // The view model decides what the button does; its answer comes back as a Show…Screen
            // event handled in handle.
            setOnClickListener { viewModel.onFABActionClicked() }
        }

        requireView().findViewById<TextView>(R.id.search_all_record_text).apply {
            setOnClickListener { triggerDeepSearch() }
        }

        requireView().findViewById<RecyclerView>(R.id.dropdown_rv).apply {
            // The toolbar is marked selected while the list can still scroll up; for example after
            // scrolling one pixel down canScrollVertically(-1) is true, and back at the top it
            // becomes false.
            setOnScrollChangeListener { v, _, _, _, _ ->
                requireView().findViewById<Toolbar>(R.id.dropdown_list_toolbar).apply {
                    isSelected = v.canScrollVertically(-1)
                }
            }
        }

        requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).apply {
            setMenuItemClickListener(::handleMenuItemClick)
            // Back on the multi-select bar always finishes the whole activity, while the main
            // toolbar first tries to pop the back stack.
            setNavigationOnClickListener { requireActivity().finish() }
            setMenu(R.menu.menu_dropdown_multi_select)
            setNavigationIcon(R.drawable.ic_back)
        }

        requireView().findViewById<Toolbar>(R.id.dropdown_list_toolbar).apply {
            setNavigationOnClickListener {
                // If we couldn't navigate back (no more destinations in the backstack),
                // assume the activity is host to the fragment
                if (!navigateBack()) requireActivity().finish()
            }
            // Both toolbars share handleMenuItemClick, so a menu id behaves the same whichever bar
            // shows it.
            setOnMenuItemClickListener(::handleMenuItemClick)
        }
    }

    private fun launchQuickViewCreate(collectionId: String, parentCollectionId: String) {
        // The object id of the created widget comes back under request code 9001 in
        // onActivityResult.
        startActivityForResult(
            QuickViewActivity.getIntent(
                parent = requireActivity(),
                collectionId = collectionId,
                parentCollectionId = parentCollectionId,
                mode = QuickViewMode.CreateWidget
            ),
            9001
        )
    }

    private fun launchTextEditorCreate(collectionId: String, parentCollectionId: String) {
        // Note the order: parentCollectionId is passed before collectionId here, the reverse of
        // this method's parameters.
        startActivityForResult(
            TextEditorActivity.getIntent(requireContext(), parentCollectionId, collectionId, null, null),
            9002
        )
    }

    private fun render(uiModel: DropdownListUIModel?) {
        // Color, search callbacks and FAB visibility are applied again on every non-null model,
        // before the state-specific branch below.
        if (uiModel != null) {
            applyColor(uiModel.color)
            requireView().findViewById<SearchView>(R.id.dropdown_search_view).apply {
                init(color = uiModel.color, callback = searchCallbacks)
            }
            requireView().findViewById<FloatingActionButton>(R.id.dropdown_fab).apply {
                toggleVisibility(uiModel.showCreate)
            }
        }

        when (uiModel) {
            is DropdownListUIModel.Content -> {
                requireView().findViewById<View>(R.id.list_empty_view).apply { toggleVisibility(false) }
                // Visibility changes wait for submitList's commit callback, so the content is only
                // shown once the new rows are in the adapter.
                adapter.submitList(uiModel.items) {
                    requireView().findViewById<ConstraintLayout>(R.id.dropdown_content).apply {
                        toggleVisibility(true)
                    }
                    requireView().findViewById<View>(R.id.loading_container).apply { toggleVisibility(false) }
                    requireView().findViewById<View>(R.id.deep_search_container).apply { toggleVisibility(false) }
                    requireView().findViewById<SearchView>(R.id.dropdown_search_view).apply {
                        setEmptyViewVisibility(isVisible = false)
                    }
                }
            }
            is DropdownListUIModel.FilteredContent -> {
                // Unlike Content, the deep-search container is left as it is, so the search-all
                // hint stays available while filtering; the search view's empty view shows only
                // when the filtered list is empty.
                adapter.submitList(uiModel.items) {
                    requireView().findViewById<ConstraintLayout>(R.id.dropdown_content).apply {
                        toggleVisibility(true)
                    }
                    requireView().findViewById<View>(R.id.list_empty_view).apply { toggleVisibility(false) }
                    requireView().findViewById<View>(R.id.loading_container).apply { toggleVisibility(false) }
                    requireView().findViewById<SearchView>(R.id.dropdown_search_view).apply {
                        setEmptyViewVisibility(isVisible = uiModel.items.isEmpty())
                    }
                }
            }
            is DropdownListUIModel.Empty -> {
                // No list is submitted in this branch, so the views change at once rather than
                // after a diff.
                requireView().findViewById<ConstraintLayout>(R.id.dropdown_content).apply {
                    toggleVisibility(true)
                }
                requireView().findViewById<View>(R.id.loading_container).apply { toggleVisibility(false) }
                requireView().findViewById<View>(R.id.deep_search_container).apply { toggleVisibility(false) }
                requireView().findViewById<View>(R.id.list_empty_view).apply {
                    // The list empty view and the search view's empty view are exclusive: with
                    // isQueried true only the search empty view shows, with false only the list
                    // one.
                    toggleVisibility(!uiModel.isQueried)
                }
                requireView().findViewById<ImageView>(R.id.empty_view_image).apply {
                    toggleVisibility(uiModel.showEmptyImage)
                    setImageResource(uiModel.emptyImageRes)
                }
                requireView().findViewById<TextView>(R.id.empty_view_text).apply {
                    text = uiModel.emptyTextTitle.resolve(requireContext())
                }
                requireView().findViewById<TextView>(R.id.empty_view_caption).apply {
                    // The caption is hidden when it is TextUIModel.Empty but its text is still set
                    // from resolve.
                    toggleVisibility(uiModel.emptyTextCaption !is TextUIModel.Empty)
                    text = uiModel.emptyTextCaption.resolve(requireContext())
                }
                requireView().findViewById<SearchView>(R.id.dropdown_search_view).apply {
                    setEmptyViewVisibility(isVisible = uiModel.isQueried)
                }
            }
            else -> return
        }
    }

    private fun applyColor(color: Int) {
        requireView().findViewById<Toolbar>(R.id.dropdown_list_toolbar).apply { setTitleTextColor(color) }
        requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).apply {
            setTintColor(color)
            setConfirmMenuItemColor(color)
        }
        requireView().findViewById<TextView>(R.id.search_all_record_text).apply { setTextColor(color) }
        requireView().findViewById<FloatingActionButton>(R.id.dropdown_fab).apply {
            // A single-color state list gives the button the same tint in every state.
            backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    private fun handleMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Either search id opens search, so both menus that might contain it work.
            R.id.menu_search, R.id.menu_dropdown_search -> {
                viewModel.onSearchMenuClicked()
                true
            }
            R.id.menu_confirm -> {
                viewModel.onCheckmarkTapped()
                true
            }
            R.id.menu_select_all -> {
                // Only Selectable.Item rows from the list now shown are passed; Paging rows and
                // anything else are dropped.
                viewModel.selectionHandler.onSelectAllClicked(
                    adapter.currentList.mapNotNull { it as? DropdownListItemUIModel.Selectable.Item }
                )
                true
            }
            else -> false
        }
    }

    private fun triggerDeepSearch() {
        // The hints are swapped for the deep-search text and the keyboard hidden before the view
        // model is asked to search.
        requireView().findViewById<TextView>(R.id.search_visible_text).apply {
            toggleVisibility(false)
        }
        requireView().findViewById<TextView>(R.id.search_all_record_text).apply {
            toggleVisibility(false)
        }
        requireView().findViewById<TextView>(R.id.deep_search_text).apply {
            toggleVisibility(true)
        }
        requireActivity().hideKeyboard()
        viewModel.onDeepSearchRequested()
    }

    private fun handleSearchState(isEnabled: Boolean?) {
        // A null state takes the empty else branch and leaves the search UI untouched.
        when (isEnabled) {
            true -> {
                requireView().findViewById<SearchView>(R.id.dropdown_search_view).enableSearch()
                requireView().findViewById<TextView>(R.id.search_visible_text).apply {
                    toggleVisibility(true)
                }
                requireView().findViewById<TextView>(R.id.search_all_record_text).apply {
                    toggleVisibility(true)
                }
                requireView().findViewById<TextView>(R.id.deep_search_text).apply {
                    toggleVisibility(false)
                }
                requireView().findViewById<View>(R.id.deep_search_container).apply {
                    toggleVisibility(true)
                }
            }
            false -> {
                // Closing search hides the keyboard and the deep-search container, but leaves the
                // hint texts as they were.
                requireView().findViewById<SearchView>(R.id.dropdown_search_view).disableSearch()
                requireActivity().hideKeyboard()
                requireView().findViewById<View>(R.id.deep_search_container).apply {
                    toggleVisibility(false)
                }
            }
            else -> {
            }
        }
    }

    private fun updateListPaddings() {
        requireView().findViewById<RecyclerView>(R.id.dropdown_rv).apply {
            setPaddingDecoration(topPaddingPx = 0, bottomPaddingPx = bottomDecorationPadding)
        }
    }

    private fun handleSelectionConfirmed(selectedItems: List<DropdownListItemUIModel.Selectable>) {
        // Each title is resolved to a string here, so the caller gets ids paired with plain text.
        val itemInfoList = selectedItems.map {
            SelectionResultItem.Named(
                it.id,
                it.title.resolve(requireContext())
            )
        }
        closeActivityWithResult(itemInfoList)
    }

    private fun closeActivityWithResult(selection: List<SelectionResultItem>) {
        // Used both for a confirmed selection and, with a one-item list, for a newly created
        // object.
        val result = DropdownListSelectionResult(selection)

        requireActivity().run {
            // The result goes under the selection key with RESULT_OK and the host activity
            // finishes, ending the screen rather than only this fragment.
            setResult(Activity.RESULT_OK, Intent().of("Jalrodex:KEY_SELECTION_RESULT" to result))
            finish()
        }
    }

    /**
     * Inner so that getItemViewType can read the fragment's args.
     */
    inner class DropdownListAdapter(viewModel: DropdownListViewModel) : DataBindingAdapterDiff<DropdownListItemUIModel, DropdownListViewModel>(DropdownDiffCallback(), viewModel) {
        override fun getItemViewType(position: Int): Int {
            // The layout resource id doubles as the view type; the when has no else, so each kind
            // of row needs its own branch here.
            return when (getItem(position)) {
                is DropdownListItemUIModel.Paging -> R.layout.list_item_paging
                is DropdownListItemUIModel.Selectable -> if (args.allowMultiSelect) R.layout.list_item_dropdown_multiselect else R.layout.list_item_dropdown_singleselect
            }
        }
    }
}
