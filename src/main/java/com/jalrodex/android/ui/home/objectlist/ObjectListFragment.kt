/*
 * Shows one collection's objects as a list, either as a full screen with toolbar, search, group
 * selector, multi-select bar and create button, or in a minimal mode that hides all of these and
 * keeps only the list. The view model is set up in onCreate from the navigation arguments and the
 * hosting activity. It then drives the screen through two streams: uiModel, rendered as a list,
 * filtered or empty state, and one-shot uiUpdates that show loading or open other screens and
 * sheets. Screens opened for a result report back through onActivityResult, where each request
 * code maps to one view model call.
 */
package com.jalrodex.android.ui.home.objectlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.data.repository.objects.model.SortDirection
import com.jalrodex.android.ui.actions.ActionsBottomSheet
import com.jalrodex.android.ui.base.BaseCollectionFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.Tab
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.MultiSelectAppBar
import com.jalrodex.android.ui.base.selection.model.SelectorUIModel
import com.jalrodex.android.ui.base.util.highlightDirectionText
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.editfields.EditFieldsActivity
import com.jalrodex.android.ui.home.calllogger.CallLoggerActivity
import com.jalrodex.android.ui.home.changefield.ChangeFieldActivity
import com.jalrodex.android.ui.home.colorfieldselector.ColorFieldSelectorActivity
import com.jalrodex.android.ui.home.colorfieldselector.Mode
import com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel
import com.jalrodex.android.ui.home.objectlist.model.ObjectListUIModel
import com.jalrodex.android.ui.home.objectlist.model.ObjectListUIUpdates
import com.jalrodex.android.ui.home.sortfieldselector.SortFieldSelectorActivity
import com.jalrodex.android.ui.quickview.QuickViewActivity
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorActivity
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorResult
import com.jalrodex.android.ui.tasks.createtask.CreateTaskActivity
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType
import com.jalrodex.android.ui.tasks.taskdialog.AddTaskBottomSheet
import com.jalrodex.android.utils.DataBindingAdapterDiff
import com.jalrodex.android.utils.DataBindingViewHolder
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.setDrawable
import com.jalrodex.android.utils.setItemAnimationEnabled
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility
import java.util.ArrayList
import com.jalrodex.android.ui.editfields.Mode as EditFieldsMode
import com.jalrodex.android.ui.home.sortfieldselector.Mode as SortFieldSelectorMode

/**
 * Besides the collection base, the class serves as a tab, a fragment handler whose onBackPressed
 * defers to the view model, and the callback of the actions bottom sheet.
 */
class ObjectListFragment :
    BaseCollectionFragment<ObjectListItem, ObjectListUIModel, ObjectListItemUIModel, ObjectListViewModel>(
        ObjectListViewModel::class
    ), FragmentHandler, Tab, ActionsBottomSheet.ActionsBottomSheetCallback {

    companion object {
        /**
         * Builds the fragment with the same argument bundle the navigation graph supplies, so args
         * reads it the same way whether the fragment came from navigation or from this factory.
         * Omitted arguments become minimalMode false and pageSize 0.
         */
        fun createFragment(id: String, minimalMode: Boolean = false, pageSize: Int = 0): ObjectListFragment {
            return ObjectListFragment().apply {
                arguments = ObjectListFragmentArgs(id, minimalMode, pageSize).toBundle()
            }
        }
    }

    override fun onSelected() {
    }

    /**
     * Hides the soft keyboard when the tab loses selection, so a keyboard opened from this list's
     * search view does not stay up over another tab; onSelected has nothing to do.
     */
    override fun onUnselected() {
        requireActivity().hideKeyboard()
    }

    /**
     * Parsed lazily from arguments on first use, so reading it on a fragment whose arguments were
     * never set fails.
     */
    private val args by navArgs<ObjectListFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hosts other than ObjectListActivity get groups shown and no condition. The fifth init
        // argument is the inverse of minimalMode, so a minimal list passes false there.
        val showGroups = (requireActivity() as? ObjectListActivity)?.showGroups ?: true
        val condition = (requireActivity() as? ObjectListActivity)?.condition
        viewModel.init(requireContext(), args.collectionId, condition, args.pageSize, !args.minimalMode, showGroups)
    }

    /**
     * Routes each result by the request code its screen was started with, so the codes at the end
     * of the file must stay unique for exactly one branch to match. Codes not listed are ignored
     * after the base call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Change field screen
            REQUEST_CODE_CHANGE_FIELD -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the current page so rows show the changed values, then confirms with
                    // a snackbar; a cancelled change does neither.
                    viewModel.refreshCurrentPageJob()
                    showSnackbar(TextUIModel.Resource(R.string.change_field_snackbar_update_complete))
                }
            }
            // Quick view of an existing object
            REQUEST_CODE_DELETE_RECORD -> {
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result with no Intent does nothing, while an OK result whose Intent
                    // lacks the object id throws, so the quick view has to put the id whenever it
                    // returns OK with data.
                    if (data != null) {
                        val extras = data.extras
                        val objectId = if (extras != null && data.hasExtra("Jalrodex:OBJECT_ID")) {
                            extras.getString("Jalrodex:OBJECT_ID")
                        } else {
                            null
                        }
                        viewModel.onObjectDeleted(
                            objectId ?: throw NullPointerException("Jalrodex:OBJECT_ID missing from Intent")
                        )
                    }
                } else {
                    // Any non-OK outcome reloads the page data instead of removing a row.
                    viewModel.reloadCurrentPageData()
                }
            }
            // Quick view opened from the create button
            REQUEST_CODE_QUICK_VIEW -> {
                viewModel.reloadCurrentPageData()
            }
            // Subscription editor
            REQUEST_CODE_SUBSCRIPTIONS -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // An OK result with data but without the result extra throws at the !!.
                    val subResult = data.getParcelableExtra<SubscriptionEditorResult>("Jalrodex:SUBSCRIPTION_RESULT")!!
                    viewModel.onSubscriptionEditorResult(subResult)
                }
            }
            // Color field selector
            REQUEST_CODE_CHANGE_COLOR_FIELD -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The Intent is not read; the view model is only told that a colour field
                    // choice was confirmed.
                    viewModel.onColorFieldSelected()
                }
            }
            // Displayed fields editor
            REQUEST_EDIT_DISPLAYED_FIELDS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // As with the colour selector, only the OK signal is passed on.
                    viewModel.onDisplayedFieldsSelected()
                }
            }
            // Sort field selector
            REQUEST_CODE_CHANGE_SORT_FIELD -> {
                if (resultCode == Activity.RESULT_OK) {
                    // As with the colour selector, only the OK signal is passed on; no sort field
                    // or direction is read from the Intent.
                    viewModel.onSortFieldSelected()
                }
            }
            // Create task screen
            REQUEST_CODE_ADD_TASK -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A saved task ends the multi-select session whose ids were handed to the
                    // create task screen.
                    viewModel.selectionHandler.clearSelection()
                }
            }
            // Groups dropdown list
            REQUEST_CODE_GROUPS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The selection is cleared first, so ids picked in the old group are not kept
                    // once a new group is chosen.
                    viewModel.selectionHandler.clearSelection()
                    data?.getParcelableExtra<DropdownListSelectionResult>("Jalrodex:KEY_SELECTION_RESULT")?.let {
                        // Only the first selected group is used. An empty selection leaves the
                        // group unchanged.
                        it.selection.firstOrNull()?.let(viewModel::onGroupSelected)
                    }
                }
            }
        }
    }

    /**
     * Selector state is observed only in full mode, since the multi-select toolbar is wired only
     * there in initViews.
     */
    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdates, ::handle)
        if (!args.minimalMode) {
            observe(viewModel.selectionHandler.selectorState, ::handleSelectorState)
        }
    }

    private fun handleSelectorState(selectorState: SelectorUIModel?) {
        // A null state returns before touching either view. Visible swaps the create button to the
        // nine-dots icon and Hidden restores the plus; any other state leaves the icon as it was.
        requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).renderSelectorState(selectorState ?: return)
        if (selectorState is SelectorUIModel.Visible) {
            requireView().findViewById<FloatingActionButton>(R.id.collection_fab).setDrawable(R.drawable.ic_nine_dots)
        } else if (selectorState is SelectorUIModel.Hidden) {
            requireView().findViewById<FloatingActionButton>(R.id.collection_fab).setDrawable(R.drawable.ic_plus_lg)
        }
    }

    override fun initViews() {
        super.initViews()

        // Menus and toolbar listeners are set up only in full mode; a minimal list shows neither
        // toolbar.
        if (!args.minimalMode) {
            setupMenu(R.menu.menu_object_list)

            requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
                .setMenu(R.menu.menu_objects_multi_select, true)
            // Multi-select menu taps reuse onOptionsItemSelected, so menu_select_all and the other
            // ids are handled in one place whichever toolbar they come from.
            requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
                .setMenuItemClickListener(Toolbar.OnMenuItemClickListener { item ->
                    onOptionsItemSelected(item)
                })
            requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
                .setNavigationOnClickListener {
                    // The view model gets the first chance at the tap; only when onBackNavigation
                    // returns false does the screen navigate up.
                    if (viewModel.onBackNavigation()) {
                        return@setNavigationOnClickListener
                    }

                    findNavController().navigateUp()
                }
        }

        setupEmptyView(args.collectionId, args.minimalMode)
        requireView().findViewById<RecyclerView>(R.id.objects_rv).adapter = adapter

        // Pull to refresh reloads the current page; the spinner is switched off in render when the
        // next UI model arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.objects_swipe_refresh).setOnRefreshListener {
            viewModel.refreshCurrentPageJob(false, true)
        }
    }

    /**
     * System back follows the same rule as the toolbar's navigation button: true means the view
     * model consumed it.
     */
    override fun onBackPressed(): Boolean = viewModel.onBackNavigation()

    /**
     * Returns true for each item handled here and defers any other id to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_sort -> {
                viewModel.onSortFieldSettingMenuTapped()
                true
            }
            R.id.menu_color -> {
                viewModel.onColorFieldSettingMenuTapped()
                true
            }
            R.id.menu_displayed_fields -> {
                viewModel.onEditDisplayedFieldsMenuTapped()
                true
            }
            R.id.menu_select_all -> {
                // Only Object rows from the adapter's current list are passed, so a trailing
                // Paging row is never counted as selectable, and rows not yet loaded into the list
                // are not included.
                viewModel.selectionHandler.onSelectAllClicked(
                    adapter.currentList.filterIsInstance<ObjectListItemUIModel.Object>()
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs for every uiModel emission; null is skipped. Shared parts (spinner, colour, search
     * view, toolbar, group text, menu titles) are applied first, then the branch for the model
     * type decides which containers are visible.
     */
    private fun render(uiModel: ObjectListUIModel?) {
        uiModel ?: return

        // Hide the refreshing icon
        requireView().findViewById<SwipeRefreshLayout>(R.id.objects_swipe_refresh).isRefreshing = false

        setupObjectColor(uiModel.collectionColor)

        if (!args.minimalMode) {
            requireView().findViewById<SearchView>(R.id.object_list_search_view)
                .init(uiModel.collectionColor, searchCallbacks)
            setupToolbar(uiModel.title)
            setGroupViewText(uiModel.groupTitle, uiModel.groupName)

            // Handle menu items
            with(requireView().findViewById<Toolbar>(R.id.objects_toolbar).menu) {
                val context = requireContext()
                findItem(R.id.menu_displayed_fields).isEnabled = true
                // Menu items are rewritten on each render, so their titles follow the current
                // sort, colour and displayed-field settings; the colour item is hidden when the
                // collection has no colour bar.
                findItem(R.id.menu_sort).title = uiModel.sortFieldMenuTitle.resolve(context)
                    .highlightDirectionText(context)
                findItem(R.id.menu_color).title = uiModel.highlightColorMenuTitle.resolve(context)
                findItem(R.id.menu_color).isVisible = uiModel.hasColorBar
                findItem(R.id.menu_displayed_fields).title = uiModel.listFieldsMenuTitle.resolve(context)
            }
        }

        when (uiModel) {
            is ObjectListUIModel.Objects -> {
                // Visibility changes run in submitList's commit callback, so the list and its
                // chrome switch on only after the new items have been applied.
                adapter.submitList(uiModel.items) {
                    requireView().findViewById<RecyclerView>(R.id.objects_rv).setItemAnimationEnabled(true)
                    requireView().findViewById<FrameLayout>(R.id.empty_view_container).toggleVisibility(false)
                    requireView().findViewById<RecyclerView>(R.id.objects_rv).toggleVisibility(true)
                    requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(false)
                    if (!args.minimalMode) {
                        requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(true)
                        requireView().findViewById<View>(R.id.group_container)
                            .toggleVisibility(uiModel.showGroupSelector)
                        if (uiModel.showGroupSelector) {
                            groupSelectorSlidingBehaviour.slideDownImmediate(
                                requireView().findViewById<View>(R.id.group_container)
                            )
                        }
                        requireView().findViewById<FloatingActionButton>(R.id.collection_fab)
                            .toggleVisibility(uiModel.showCreateFab)
                    } else {
                        requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(false)
                        requireView().findViewById<View>(R.id.group_container).toggleVisibility(false)
                        requireView().findViewById<FloatingActionButton>(R.id.collection_fab).toggleVisibility(false)
                    }

                    // loading_container is visible only after a ShowLoading update, so checking it
                    // before hiding it scrolls to the top only when a fresh load finishes, not on
                    // every update of the same list. Hiding it first would make this check always
                    // false.
                    if (requireView().findViewById<View>(R.id.loading_container).isVisible) {
                        // Scroll the rv to top
                        requireView().findViewById<RecyclerView>(R.id.objects_rv).scrollToPosition(0)
                    }
                    requireView().findViewById<View>(R.id.loading_container).toggleVisibility(false)
                    requireView().findViewById<SearchView>(R.id.object_list_search_view).setEmptyViewVisibility(false)
                }

                // Runs at once rather than in the callback. The second argument is false when the
                // list ends in a Paging row: items [Object, Object, Paging] give false, [Object,
                // Object] give true.
                updateListPaddings(uiModel.showGroupSelector, uiModel.items.lastOrNull() !is ObjectListItemUIModel.Paging)
            }
            is ObjectListUIModel.FilteredObjects -> {
                // Search results never show the group selector or the create button in either
                // mode; in full mode an empty result shows the search view's own empty view rather
                // than empty_view_container.
                adapter.submitList(uiModel.items) {
                    requireView().findViewById<RecyclerView>(R.id.objects_rv).setItemAnimationEnabled(true)
                    requireView().findViewById<FrameLayout>(R.id.empty_view_container).toggleVisibility(false)
                    requireView().findViewById<FloatingActionButton>(R.id.collection_fab).toggleVisibility(false)
                    requireView().findViewById<RecyclerView>(R.id.objects_rv).toggleVisibility(true)
                    requireView().findViewById<View>(R.id.group_container).toggleVisibility(false)
                    if (!args.minimalMode) {
                        requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(true)
                        requireView().findViewById<SearchView>(R.id.object_list_search_view)
                            .setEmptyViewVisibility(uiModel.items.isEmpty())
                    } else {
                        requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(false)
                        requireView().findViewById<SearchView>(R.id.object_list_search_view)
                            .setEmptyViewVisibility(false)
                    }

                    if (requireView().findViewById<View>(R.id.loading_container).isVisible) {
                        // Scroll the rv to top
                        requireView().findViewById<RecyclerView>(R.id.objects_rv).scrollToPosition(0)
                    }
                    requireView().findViewById<View>(R.id.loading_container).toggleVisibility(false)
                }

                // Filtered results are padded as if there were no group selector and no trailing
                // paging row.
                updateListPaddings(false, true)
            }
            is ObjectListUIModel.Empty -> {
                // There is no submitList here, so these changes apply at once. isQueried picks
                // between a search with no hits, where the recycler stays visible beside the
                // search empty view, and an empty collection, where empty_view_container shows
                // instead.
                requireView().findViewById<RecyclerView>(R.id.objects_rv).setItemAnimationEnabled(true)
                requireView().findViewById<View>(R.id.loading_container).toggleVisibility(false)
                requireView().findViewById<FrameLayout>(R.id.empty_view_container).toggleVisibility(!uiModel.isQueried)
                requireView().findViewById<RecyclerView>(R.id.objects_rv).toggleVisibility(uiModel.isQueried)
                requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(false)
                if (!args.minimalMode) {
                    requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(true)
                    requireView().findViewById<View>(R.id.group_container).toggleVisibility(uiModel.showGroupSelector)
                    if (uiModel.showGroupSelector) {
                        groupSelectorSlidingBehaviour.slideDownImmediate(
                            requireView().findViewById<View>(R.id.group_container)
                        )
                    }
                    requireView().findViewById<SearchView>(R.id.object_list_search_view)
                        .setEmptyViewVisibility(uiModel.isQueried)
                    requireView().findViewById<FloatingActionButton>(R.id.collection_fab)
                        .toggleVisibility(uiModel.showCreateFab)
                    // Empty lists pass false as the second argument, the same value a list ending
                    // in a paging row gives.
                    updateListPaddings(uiModel.showGroupSelector, false)
                } else {
                    requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(false)
                    requireView().findViewById<View>(R.id.group_container).toggleVisibility(false)
                    requireView().findViewById<SearchView>(R.id.object_list_search_view).setEmptyViewVisibility(false)
                    requireView().findViewById<FloatingActionButton>(R.id.collection_fab).toggleVisibility(false)
                    updateListPaddings(false, false)
                }

            }
        }
    }

    /**
     * When contentIfNotHandled yields null the update is ignored; otherwise the variant decides
     * which view change, screen or sheet follows.
     */
    private fun handle(update: SingleEvent<ObjectListUIUpdates>?) {
        val safeUpdate = update?.contentIfNotHandled ?: return

        when (safeUpdate) {
            is ObjectListUIUpdates.Refresh -> {
                // Refresh starts over: the sliding state and the collection cache are cleared,
                // then init runs again with only the collection id and page size, so the hosting
                // activity's condition and showGroups are not passed this time.
                groupSelectorSlidingBehaviour.reset()
                viewModel.clearCollectionCache()
                viewModel.init(requireContext(), args.collectionId, pageSize = args.pageSize)
            }
            is ObjectListUIUpdates.ShowLoading -> {
                // Hides every content container and turns item animation off while loading; render
                // turns animation back on and hides loading_container once data arrives, which is
                // also what triggers its scroll to the top.
                requireView().findViewById<View>(R.id.loading_container).toggleVisibility(true)
                requireView().findViewById<View>(R.id.group_container).toggleVisibility(false)
                requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(false)
                requireView().findViewById<FloatingActionButton>(R.id.collection_fab).toggleVisibility(false)
                requireView().findViewById<RecyclerView>(R.id.objects_rv).toggleVisibility(false)
                requireView().findViewById<RecyclerView>(R.id.objects_rv).setItemAnimationEnabled(false)
                requireView().findViewById<ConstraintLayout>(R.id.search_empty_view).toggleVisibility(false)
                requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(false)
                requireView().findViewById<FrameLayout>(R.id.empty_view_container).toggleVisibility(false)
            }
            is ObjectListUIUpdates.ShowDropdownEditor -> {
                launchDropdownEditor(
                    collectionId = safeUpdate.collectionId,
                    subscriptionId = safeUpdate.subscriptionId,
                    objectIds = safeUpdate.objectIds,
                    groupId = safeUpdate.groupId
                )
            }
            is ObjectListUIUpdates.ShowSnackbar -> {
                displaySnackbar(safeUpdate.snackbar)
            }
            is ObjectListUIUpdates.ShowQuickViewScreenForCreating -> {
                // REQUEST_CODE_QUICK_VIEW routes the result to the create branch above, which reloads
                // on any outcome.
                launchQuickViewForCreate(collectionId = safeUpdate.collectionId, REQUEST_CODE_QUICK_VIEW)
            }
            is ObjectListUIUpdates.ShowQuickViewScreen -> {
                // Started with REQUEST_CODE_DELETE_RECORD, so an OK result is taken as the
                // deletion of an object and any other outcome reloads the page.
                launchQuickView(
                    collectionId = safeUpdate.collectionId,
                    objectId = safeUpdate.objectId,
                    REQUEST_CODE_DELETE_RECORD
                )
            }
            is ObjectListUIUpdates.ShowActionsBottomSheet -> {
                launchActionsBottomSheet(safeUpdate.collectionId)
            }
            is ObjectListUIUpdates.ShowGroupsScreen -> {
                launchGroupsScreen(
                    parentCollectionId = safeUpdate.parentCollectionId,
                    selectedIds = safeUpdate.selectedIds,
                    condition = safeUpdate.condition
                )
            }
            is ObjectListUIUpdates.ShowAddTaskDialog -> {
                launchAddTaskDialog(
                    collectionId = safeUpdate.collectionId,
                    objectIds = safeUpdate.selectedIds,
                    objectsLabel = safeUpdate.objectsLabel
                )
            }
            is ObjectListUIUpdates.ShowChangeFieldEditor -> {
                launchChangeFieldActionScreen(
                    objectIds = safeUpdate.objectIds,
                    collectionId = safeUpdate.collectionId,
                    groupId = safeUpdate.groupId
                )
            }
            is ObjectListUIUpdates.ShowColorSettings -> launchColorFieldSelector(
                safeUpdate.collectionId,
                safeUpdate.currentColorFieldId
            )

            is ObjectListUIUpdates.ShowSortFieldSelectorScreen -> {
                launchSortFieldSelector(
                    collectionId = safeUpdate.collectionId,
                    selectedSortFieldId = safeUpdate.currentSortFieldId,
                    selectedDirection = safeUpdate.currentDirection
                )
            }
            is ObjectListUIUpdates.ShowLogCallScreen -> {
                launchLogCallScreen(
                    collectionId = safeUpdate.collectionId,
                    objectId = safeUpdate.objectId
                )
            }
            is ObjectListUIUpdates.ShowEditFieldsScreen -> {
                launchEditFieldsScreen(
                    collectionId = safeUpdate.collectionId
                )
            }
            is ObjectListUIUpdates.ShowCreateTaskScreen -> {
                launchCreateTaskActivity(
                    collectionId = safeUpdate.collectionId,
                    taskType = safeUpdate.taskType,
                    objectIds = safeUpdate.selectedIds,
                    objectsLabel = safeUpdate.objectsLabel
                )
            }
            is ObjectListUIUpdates.ToggleSelectAllUI -> {
                requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
                    .toggleAllSelected(safeUpdate.isEnabled)
            }
        }
    }

    /**
     * Answers with the view model's fields for the currently selected objects, one list of fields
     * per entry of the outer list.
     */
    override fun getCustomFieldsForCurrentObject(): List<List<Field>> {
        return viewModel.getCustomFieldsFromSelectedObjects()
    }

    /**
     * The sheet sends each chosen action to viewModel.handleAction. A new instance is built on
     * every call, but it is shown only when childFragmentManager holds no fragment under the tag,
     * so repeated taps do not stack a second sheet.
     */
    private fun launchActionsBottomSheet(collectionId: String) {
        val bottomSheet = ActionsBottomSheet.createFragment(
            collectionId,
            false,
            viewModel::handleAction
        )
        if (childFragmentManager.findFragmentByTag(ACTIONS_DIALOG_TAG) == null && !bottomSheet.isAdded) {
            bottomSheet.show(
                childFragmentManager,
                ACTIONS_DIALOG_TAG
            )
        }
    }

    private fun launchAddTaskDialog(collectionId: String, objectIds: Set<String>, objectsLabel: String) {
        // The callback captures objectIds and objectsLabel at launch, so the chosen task type is
        // paired with the selection as it was when the sheet opened. The same tag check as the
        // actions sheet keeps a second sheet from opening.
        val addTaskSheet = AddTaskBottomSheet.createFragment(collectionId) { taskType ->
            viewModel.onTaskTypeSelected(taskType, objectIds, objectsLabel)
        }

        if (childFragmentManager.findFragmentByTag(TASKS_DIALOG_TAG) == null && !addTaskSheet.isAdded) {
            addTaskSheet.show(childFragmentManager, TASKS_DIALOG_TAG)
        }
    }

    /**
     * Started for REQUEST_CODE_ADD_TASK, so a saved task clears the multi-select selection in
     * onActivityResult; taskType is limited to the values the CreateTaskType annotation allows.
     */
    private fun launchCreateTaskActivity(collectionId: String, @CreateTaskType taskType: Int, objectIds: Set<String>, objectsLabel: String) {
        CreateTaskActivity.launchActivity(
            this,
            REQUEST_CODE_ADD_TASK,
            collectionId,
            taskType,
            objectIds,
            objectsLabel
        )
    }

    /**
     * The ids are copied into an ArrayList for the launch call; the result returns under
     * REQUEST_CODE_SUBSCRIPTIONS and must carry a SubscriptionEditorResult when it is OK.
     */
    private fun launchDropdownEditor(collectionId: String, subscriptionId: String, objectIds: List<String>, groupId: Int?) {
        SubscriptionEditorActivity.launchActivity(
            this,
            REQUEST_CODE_SUBSCRIPTIONS,
            subscriptionId,
            collectionId,
            ArrayList(objectIds),
            groupId
        )
    }

    /**
     * The Intent is built from the base activity, but startActivityForResult is called on the
     * fragment, so the result reaches this fragment's onActivityResult under
     * REQUEST_CODE_CHANGE_COLOR_FIELD.
     */
    private fun launchColorFieldSelector(collectionId: String, selectedColorFieldId: String?) {
        val intent = ColorFieldSelectorActivity.getIntent(
            requireBaseActivity(),
            Mode.ObjectList(collectionId, selectedColorFieldId)
        )
        startActivityForResult(intent, REQUEST_CODE_CHANGE_COLOR_FIELD)
    }

    /**
     * Either the current sort field or the direction may be null; an OK result is reported through
     * onSortFieldSelected.
     */
    private fun launchSortFieldSelector(
        collectionId: String,
        selectedSortFieldId: String?,
        selectedDirection: SortDirection?
    ) {
        val intent = SortFieldSelectorActivity.getIntent(
            requireBaseActivity(),
            SortFieldSelectorMode.ObjectList(collectionId, selectedSortFieldId, selectedDirection)
        )
        startActivityForResult(intent, REQUEST_CODE_CHANGE_SORT_FIELD)
    }

    /**
     * groupId may be null. An OK result refreshes the page and shows the update snackbar.
     */
    private fun launchChangeFieldActionScreen(objectIds: List<String>, collectionId: String, groupId: Int?) {
        val intent = ChangeFieldActivity.getIntent(
            requireBaseActivity(),
            collectionId,
            ArrayList(objectIds),
            groupId
        )
        startActivityForResult(intent, REQUEST_CODE_CHANGE_FIELD)
    }

    /**
     * selectedIds marks the groups already chosen, and only the first group in the returned
     * selection is applied.
     */
    private fun launchGroupsScreen(parentCollectionId: String, selectedIds: Set<String>, condition: String?) {
        // Results come back under REQUEST_CODE_GROUPS and are read as a DropdownListSelectionResult
        // in onActivityResult.
        DropdownListActivity.launchActivityForResult(
            this,
            REQUEST_CODE_GROUPS,
            "3",
            parentCollectionId,
            condition,
            null,
            false,
            selectedIds,
            false,
            false,
            true
        )
    }

    /**
     * Started from the activity without a request code, so nothing comes back to this fragment's
     * onActivityResult.
     */
    private fun launchLogCallScreen(collectionId: String, objectId: String) {
        CallLoggerActivity.launchActivity(
            requireActivity(),
            collectionId,
            objectId
        )
    }

    /**
     * Opened in the ObjectList mode under REQUEST_EDIT_DISPLAYED_FIELDS; an OK result triggers
     * onDisplayedFieldsSelected.
     */
    private fun launchEditFieldsScreen(collectionId: String) {
        EditFieldsActivity.launchActivityForResult(
            this,
            collectionId,
            EditFieldsMode.ObjectList,
            REQUEST_EDIT_DISPLAYED_FIELDS
        )
    }

    /**
     * collectionId is passed as both the collection and the parent collection; the request code
     * comes from the caller and decides which result branch runs.
     */
    private fun launchQuickView(collectionId: String, objectId: String, requestCode: Int) {
        val intent = QuickViewActivity.getIntent(
            parent = requireActivity(),
            collectionId = collectionId,
            parentCollectionId = collectionId,
            mode = QuickViewMode.Show(objectId)
        )

        startActivityForResult(intent, requestCode)
    }

    /**
     * The same launch as launchQuickView but in create mode; its caller uses
     * REQUEST_CODE_QUICK_VIEW, whose result reloads the page whatever the outcome.
     */
    private fun launchQuickViewForCreate(collectionId: String, requestCode: Int) {
        val intent = QuickViewActivity.getIntent(
            parent = requireActivity(),
            collectionId = collectionId,
            parentCollectionId = collectionId,
            mode = QuickViewMode.CreateObject
        )

        startActivityForResult(intent, requestCode)
    }

    /**
     * Built on first access, normally the assignment to objects_rv in initViews; render and the
     * select-all menu use the same instance.
     */
    private val adapter by lazy { ObjectListAdapter(viewModel) }

    /**
     * Inner so that rows can reach the fragment's observeLoadingFields and view.
     */
    inner class ObjectListAdapter(viewModel: ObjectListViewModel) :
        DataBindingAdapterDiff<ObjectListItemUIModel, ObjectListViewModel>(
            ObjectsDiffCallback(),
            viewModel
        ) {

        /**
         * The layout id doubles as the view type, so each of the two row kinds gets its own
         * layout; the when has no else, so a new row kind does not compile until it is mapped
         * here.
         */
        override fun getItemViewType(position: Int): Int {
            return when (getItem(position)) {
                is ObjectListItemUIModel.Object -> R.layout.list_item_object_list
                is ObjectListItemUIModel.Paging -> R.layout.list_item_paging
            }
        }

        override fun onBindViewHolder(
            holder: DataBindingViewHolder<ObjectListItemUIModel, ObjectListViewModel>,
            position: Int
        ) {
            super.onBindViewHolder(holder, position)

            // The item is read at bindingAdapterPosition rather than the position argument. Only
            // Object rows carry fields, so Paging rows get no loading watcher.
            val item = getItem(holder.bindingAdapterPosition)
            if (item is ObjectListItemUIModel.Object) {
                // Rebind the row once the field has finished loading
                observeLoadingFields(holder, item.listFields.fields.filterIsInstance<FieldUIModel.Loading>()) { view }
            }
        }
    }
}

/**
 * Tags used to find an already shown sheet in childFragmentManager; each sheet kind needs its own
 * tag for the duplicate check to work.
 */
private const val ACTIONS_DIALOG_TAG = "Jalrodex:ACTION_BOTTOM_SHEET"
private const val TASKS_DIALOG_TAG = "Jalrodex:ADD_TAGS"

/**
 * Request codes for screens started from this fragment; onActivityResult matches on them, so no
 * two may share a value.
 */
private const val REQUEST_CODE_CHANGE_FIELD = 9002
private const val REQUEST_CODE_DELETE_RECORD = 9003
private const val REQUEST_CODE_CHANGE_COLOR_FIELD = 9004
private const val REQUEST_CODE_ADD_TASK = 9005
private const val REQUEST_EDIT_DISPLAYED_FIELDS = 9006
private const val REQUEST_CODE_CHANGE_SORT_FIELD = 9007
private const val REQUEST_CODE_QUICK_VIEW = 9008
private const val REQUEST_CODE_SUBSCRIPTIONS = 9009
private const val REQUEST_CODE_GROUPS = 9010
