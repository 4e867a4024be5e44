/*
 * Shows a list of task previews driven by TasksViewModel, in one of two modes. Full mode has a
 * toolbar, filters, a group selector and multi-select. Minimal mode hides that chrome and reports
 * its measured height to a host. onCreate hands the navigation arguments to viewModel.init.
 * initViews wires the menus, swipe refresh and adapter, and initSubscriptions sends uiModel to
 * render, uiUpdates to handle and the selector state to the multi-select toolbar. handle turns
 * one-shot events into screens launched with numeric request codes, and onActivityResult routes
 * each returned result back to the view model by the same code.
 */
package com.jalrodex.android.ui.home.taskcollection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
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
import com.jalrodex.android.data.repository.groups.model.Group
import com.jalrodex.android.data.repository.tasks.models.TaskPreview
import com.jalrodex.android.ui.assign.AssignTaskActivity
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.BaseCollectionFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.Tab
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.model.TaskActionUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.MultiSelectAppBar
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.home.taskcollection.model.TaskPreviewUIModel
import com.jalrodex.android.ui.home.taskcollection.model.TaskUIUpdates
import com.jalrodex.android.ui.home.taskcollection.model.TasksUIModel
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.tasks.createtask.CreateTaskActivity
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType
import com.jalrodex.android.ui.tasks.taskdialog.AddTaskBottomSheet
import com.jalrodex.android.ui.tasks.taskeditor.TaskAction
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorActivity
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskCompletion
import com.jalrodex.android.utils.DataBindingAdapterDiff
import com.jalrodex.android.utils.DataBindingViewHolder
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.setItemAnimationEnabled
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility
import java.time.ZonedDateTime

/**
 * Besides the collection base class, it implements FragmentHandler so a host can forward back
 * presses and FAB visibility, and Tab so a pager can notify selection changes.
 */
class TasksFragment :
    BaseCollectionFragment<TaskPreview, TasksUIModel, TaskPreviewUIModel, TasksViewModel>(
        TasksViewModel::class
    ), FragmentHandler, Tab {

    companion object {
        /**
         * Builds the fragment with a TasksFragmentArgs bundle, so the navArgs delegate reads the
         * values the same way as when the fragment is reached through navigation. The defaults
         * give full mode, page size 0, the "all" due filter, the "me" owner filter and no group.
         */
        fun createFragment(
            minimalMode: Boolean = false,
            pageSize: Int = 0,
            taskDueFilter: Int = R.integer.task_due_filter_all,
            taskOwnerFilter: Int = R.integer.task_owner_filter_me,
            group: Group? = null
        ): TasksFragment {
            return TasksFragment().apply {
                arguments =
                    TasksFragmentArgs(
                        minimalMode = minimalMode,
                        pageSize = pageSize,
                        taskDueFilter = taskDueFilter,
                        taskOwnerFilter = taskOwnerFilter,
                        group = group
                    ).toBundle()
            }
        }
    }

    /**
     * Read from the arguments bundle on first access, so the bundle must be set (by createFragment
     * or navigation) before onCreate runs.
     */
    private val args: TasksFragmentArgs by navArgs()

    /**
     * Created lazily so it can take the view model when first used. The same instance is attached
     * in initViews, and its currentList is read by onActivityResult and onOptionsItemSelected to
     * resolve the items on screen.
     */
    private val adapter: TasksAdapter by lazy { TasksAdapter(viewModel) }

    /**
     * Unregisters itself first so each registration measures only once; render registers it again
     * after every list submit of the Tasks state in minimal mode.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        removeListener()
        // childCount counts only the children laid out on screen, not every adapter item.
        val childCount = requireView().findViewById<RecyclerView>(R.id.objects_rv).childCount
        var height = 0
        // Sums the measured heights of at most the first three children (indexes 0 to 2), and
        // getChildAt past the end counts as 0. For example, two rows of 120 px give 240, and 240 +
        // 50 sends 290f to redraw.
        for (i in 0..childCount) {
            if (i > 2) {
                break
            }
            val itemHeight =
                requireView().findViewById<RecyclerView>(R.id.objects_rv).getChildAt(i)?.measuredHeight ?: 0
            height += itemHeight
        }

        // get the callback type and redraw
        var pagerCallback = parentFragment
        // Walks up the parent fragments to the nearest one implementing Callback and falls back to
        // the activity; if neither implements it, nothing is called.
        while (pagerCallback != null && pagerCallback !is Callback) {
            pagerCallback = pagerCallback.parentFragment
        }
        (pagerCallback as? Callback ?: activity as? Callback)
            ?.redraw(height.toFloat() + 50f)
    }

    /**
     * Implemented by whatever hosts the fragment. redraw receives the pixel height measured in
     * minimal mode, and onDataFinishedLoading is called on the LoadingFinished event.
     */
    interface Callback {
        fun redraw(height: Float)
        fun onDataFinishedLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment.onCreate runs before the view exists, so the view model is initialised before
        // initViews and initSubscriptions touch the view and attach observers. minimalMode is
        // passed twice, once negated.
        viewModel.init(
            requireContext(),
            "1",
            null,
            args.pageSize,
            !args.minimalMode,
            args.taskDueFilter,
            args.taskOwnerFilter,
            args.group,
            args.minimalMode
        )
    }

    /**
     * Each request code matches a launch in this class: 9002 date picker, 9003 task editor from
     * ShowTaskEditor, 9004 assign screen, 9005 create task, 9006 task editor from
     * ShowTaskOutcomes, 9007 and 9008 filter lists, 9009 group list. Other codes and non-OK
     * results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            9002 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val dueDate =
                        data.getSerializableExtra("Jalrodex:DATE_PICKER_RESPONSE") as? ZonedDateTime
                    // dueDate is null when the extra is absent or not a ZonedDateTime, and that
                    // null is still passed to the view model.
                    viewModel.onDueDateSelected(dueDate)
                }
            }
            9003 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing action ends handling silently.
                    val action = data.getParcelableExtra<TaskAction>("Jalrodex:TASK_EDITOR_RESPONSE")
                        ?: return
                    // The list on screen is passed so the view model can apply the action to the
                    // currently displayed items.
                    viewModel.onTaskActionSelected(action, adapter.currentList)
                }
            }
            9004 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val assignee = data.getParcelableExtra<Assignee>("Jalrodex:ASSIGN_RESPONSE")
                        ?: return
                    viewModel.onAssigneeSelected(assignee)
                }
            }
            9005 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Uses refreshCurrentPageJob's default arguments, while refresh() passes
                    // showPageLoading = false and noCache = true.
                    viewModel.refreshCurrentPageJob()
                }
            }

            9006 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // An OK result must carry both the task id and the completion; either one
                    // missing throws a NullPointerException.
                    val id = (if (data.extras != null && data.hasExtra("Jalrodex:TASK_ID")) {
                        data.getStringExtra("Jalrodex:TASK_ID")
                    } else {
                        null
                    })
                        ?: throw NullPointerException("Jalrodex:TASK_ID missing from Intent")

                    val completion = (if (data.extras != null && data.hasExtra("Jalrodex:TASK_OUTCOME_RESPONSE")) {
                        data.getParcelableExtra<TaskCompletion>("Jalrodex:TASK_OUTCOME_RESPONSE")
                    } else {
                        null
                    })
                        ?: throw NullPointerException("Jalrodex:TASK_OUTCOME_RESPONSE missing from Intent")

                    // If the task is no longer in the displayed list, the result is dropped.
                    val currentModel =
                        adapter.currentList.firstOrNull { it.id == id } ?: return

                    viewModel.onOutcomeSelected(currentModel, completion)
                }
            }
            9007 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The string list extra must be present and non-empty, otherwise this throws;
                    // only its first entry is used, since the list screen is launched with
                    // allowMultiSelect false.
                    val responses = data.getStringArrayListExtra("Jalrodex:KEY_SELECTION_RESULT")!!
                    viewModel.onDueFilterSelected(responses[0])
                }
            }
            9008 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val responses = data.getStringArrayListExtra("Jalrodex:KEY_SELECTION_RESULT")!!
                    viewModel.onOwnerFilterSelected(responses[0])
                }
            }
            9009 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Unlike 9007 and 9008, the same key is read here as a parcelable
                    // DropdownListSelectionResult.
                    data.getParcelableExtra<DropdownListSelectionResult>("Jalrodex:KEY_SELECTION_RESULT")
                        ?.let {
                            // An empty selection or a missing extra leaves the group unchanged.
                            it.selection.firstOrNull()?.let(viewModel::onGroupSelected)
                        }
                }
            }
        }
    }

    /**
     * Serves both the main toolbar menu and the multi-select toolbar, whose clicks are routed here
     * in initViews. It returns true for every id it handles and defers unknown ids to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var isHandled = true
        when (item.itemId) {
            // Only real task rows are passed, so paging rows are never counted as selectable.
            R.id.menu_select_all ->
                viewModel.selectionHandler.onSelectAllClicked(
                    adapter.currentList.filterIsInstance<TaskPreviewUIModel.TaskPreview>()
                )

            R.id.menu_tasks_complete -> {
                // The bulk action runs 300 ms later through a Handler bound to the calling
                // thread's looper, not immediately inside the menu callback.
                Handler().postDelayed(
                    { viewModel.onTaskCompleteActionClicked() },
                    300
                )
            }

            R.id.menu_tasks_cancel -> {
                Handler().postDelayed(
                    { viewModel.onTaskCancelActionClicked() },
                    300
                )
            }

            R.id.menu_tasks_reschedule -> {
                Handler().postDelayed(
                    { viewModel.onTaskRescheduleActionClicked() },
                    300
                )
            }

            R.id.menu_tasks_reopen -> {
                Handler().postDelayed(
                    { viewModel.onTaskReopenActionClicked() },
                    300
                )
            }
            R.id.menu_tasks_reassign -> {
                Handler().postDelayed(
                    { viewModel.onTaskReassignActionClicked() },
                    300
                )
            }

            R.id.menu_filter_due -> {
                // The code given here comes back in onActivityResult and is handled in the 9007
                // branch; 9008 is handled the same way for the owner filter.
                viewModel.onDueFilterActionClicked(9007)
            }

            R.id.menu_filter_owner -> {
                viewModel.onOwnerFilterActionClicked(9008)
            }

            else -> {
                isHandled = super.onOptionsItemSelected(item)
            }
        }

        return isHandled
    }

    /**
     * Shows or hides each bulk-action item of the multi-select toolbar according to the matching
     * flag in the actions model.
     */
    private fun updateMenuItems(actions: TaskActionUIModel) {
        val menu = requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)

        menu.toggleItem(R.id.menu_tasks_complete, actions.canComplete)
        menu.toggleItem(R.id.menu_tasks_cancel, actions.canCancel)
        menu.toggleItem(R.id.menu_tasks_reassign, actions.canReassign)
        menu.toggleItem(R.id.menu_tasks_reopen, actions.canReopen)
        menu.toggleItem(R.id.menu_tasks_reschedule, actions.canReschedule)
    }

    /**
     * Returns early when the event is null or contentIfNotHandled yields null, so an event that
     * was already consumed does not launch anything again.
     */
    private fun handle(uiUpdates: SingleEvent<TaskUIUpdates>?) {
        val updates = uiUpdates?.contentIfNotHandled ?: return
        when (updates) {
            is TaskUIUpdates.ToggleSelectAllUI -> {
                requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
                    .toggleAllSelected(updates.isEnabled)
            }
            is TaskUIUpdates.ShowGroupsScreen -> {
                launchGroupsScreen(
                    updates.parentCollectionId,
                    updates.selectedIds,
                    updates.condition
                )
            }
            is TaskUIUpdates.PageLoading -> {
                // Shows only the loading container and turns off item animations while a page
                // loads; render turns animations back on and hides the loader once a list or empty
                // state arrives.
                requireView().let { view ->
                    view.findViewById<View>(R.id.loading_container).toggleVisibility(true)
                    view.findViewById<View>(R.id.group_container).toggleVisibility(false)
                    view.findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(false)
                    view.findViewById<RecyclerView>(R.id.objects_rv).toggleVisibility(false)
                    view.findViewById<RecyclerView>(R.id.objects_rv).setItemAnimationEnabled(false)
                    view.findViewById<ConstraintLayout>(R.id.search_empty_view).toggleVisibility(false)
                    view.findViewById<View>(R.id.deep_search_container).toggleVisibility(false)
                    view.findViewById<FrameLayout>(R.id.empty_view_container).toggleVisibility(false)
                }
            }
            is TaskUIUpdates.SetMenuItems -> {
                updateMenuItems(updates.actions)
            }
            is TaskUIUpdates.ShowDatePicker -> {
                // The picker returns its ZonedDateTime under the same key that the 9002 branch
                // reads.
                startActivityForResult(
                    DateTimePickerActivity.getIntent(
                        requireContext(),
                        "Jalrodex:DATE_PICKER_RESPONSE",
                        updates.title.resolve(requireContext()),
                        "1",
                        1
                    ),
                    9002
                )
            }
            is TaskUIUpdates.ShowSnackbar -> {
                displaySnackbar(updates.snackbar)
            }
            is TaskUIUpdates.ShowTaskEditor -> {
                // This editor launch uses code 9003 with the last flag false. ShowTaskOutcomes
                // goes through launchTaskEditor instead, which uses 9006 with true, so the two
                // results are told apart by request code.
                TaskEditorActivity.launchActivity(
                    this,
                    "1",
                    updates.taskId,
                    9003,
                    false
                )
            }
            is TaskUIUpdates.ShowAssignScreen -> {
                startActivityForResult(
                    AssignTaskActivity.getIntent(
                        requireContext(),
                        "1",
                        responseKey = "Jalrodex:ASSIGN_RESPONSE"
                    ),
                    9004
                )
            }
            is TaskUIUpdates.ShowAddTaskDialog -> {
                launchAddTaskDialog(updates.collectionId)
            }
            is TaskUIUpdates.ShowCreateTaskScreen -> {
                launchCreateTaskActivity(updates.collectionId, updates.taskType)
            }
            is TaskUIUpdates.ShowTaskOutcomes -> {
                launchTaskEditor(
                    updates.parentCollectionId,
                    updates.taskId
                )
            }
            is TaskUIUpdates.ShowListActivity -> {
                // A LinkedHashMap keeps the options in the order given, and each TextUIModel label
                // is resolved to a string before launch.
                val options: LinkedHashMap<String, String> = linkedMapOf()

                updates.options.forEach {
                    options[it.first] = it.second.resolve(requireContext())
                }

                launchListActivity(
                    updates.requestCode,
                    updates.title,
                    options,
                    updates.selectedOption
                )
            }
            TaskUIUpdates.LoadingFinished -> {
                // Uses the same parent-chain lookup as the layout listener, with the activity as
                // fallback.
                var dashboardCallback = parentFragment
                while (dashboardCallback != null && dashboardCallback !is Callback) {
                    dashboardCallback = dashboardCallback.parentFragment
                }
                (dashboardCallback as? Callback ?: activity as? Callback)
                    ?.onDataFinishedLoading()
            }
        }
    }

    /**
     * uiModel feeds render, and uiUpdates feeds handle.
     */
    override fun initSubscriptions() {
        super.initSubscriptions()

        observe(viewModel.uiModel, ::render)

        observe(viewModel.uiUpdates, ::handle)

        // In minimal mode no multi select toolbar is needed
        if (!args.minimalMode) {
            // Observed only in full mode, because the multi-select toolbar is only configured
            // there in initViews.
            observe(
                viewModel.selectionHandler.selectorState,
                requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)::renderSelectorState
            )
        }
    }

    override fun initViews() {
        super.initViews()

        // Menus exist only in full mode.
        if (!args.minimalMode) {
            setupMenu(R.menu.menu_tasks)

            requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).let { toolbar ->
                toolbar.setMenu(R.menu.menu_tasks_multi_select, true)
                // Multi-select item clicks reuse onOptionsItemSelected, so bulk actions and
                // select-all share one dispatch.
                toolbar.setMenuItemClickListener { onOptionsItemSelected(it) }

                // The view model gets the navigation click first; the fragment navigates up only
                // when onBackNavigation returns false.
                toolbar.setNavigationOnClickListener {
                    if (!viewModel.onBackNavigation()) {
                        findNavController().navigateUp()
                    }
                }
            }
        } else {
            // Minimal mode has no menus and also hides the list's scrollbars.
            requireView().findViewById<RecyclerView>(R.id.objects_rv).apply {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.objects_swipe_refresh).let {
            // Pull-to-refresh works only in full mode.
            it.isEnabled = !args.minimalMode
        }
        setupEmptyView("1", args.minimalMode)
        requireView().findViewById<RecyclerView>(R.id.objects_rv).adapter = adapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.objects_swipe_refresh).setOnRefreshListener {
            refresh()
        }

        // The collection FAB is always hidden here, and onFABVisibilityChanged does nothing.
        requireView().findViewById<FloatingActionButton>(R.id.collection_fab).toggleVisibility(false)
    }

    override fun onSelected() {
        // empty
    }

    override fun onUnselected() {
        // Hides the keyboard when the tab loses selection, so a search keyboard does not stay open
        // over another tab.
        requireActivity().hideKeyboard()
    }

    fun refresh() {
        // Unlike the refresh after task creation, this bypasses the cache.
        viewModel.refreshCurrentPageJob(showPageLoading = false, noCache = true)
    }

    override fun onFABVisibilityChanged(visible: Boolean) {
    }

    /**
     * Returns the view model's answer, so the host handles the back press itself when this returns
     * false.
     */
    override fun onBackPressed(): Boolean {
        return viewModel.onBackNavigation()
    }

    /**
     * A new sheet is built on every call, but it is shown only if no fragment with the "ADD_TASK"
     * tag is already attached. This stops repeated events from stacking dialogs, and the chosen
     * task type goes to onTaskTypeSelected.
     */
    private fun launchAddTaskDialog(collectionId: String) {
        val addTaskSheet =
            AddTaskBottomSheet.createFragment(collectionId) {
                viewModel.onTaskTypeSelected(it)
            }

        if (childFragmentManager.findFragmentByTag("ADD_TASK") == null &&
            !addTaskSheet.isAdded
        ) {
            addTaskSheet.show(childFragmentManager, "ADD_TASK")
        }
    }

    private fun launchCreateTaskActivity(collectionId: String, @CreateTaskType taskType: Int) {
        // An OK result comes back as 9005 and triggers a page refresh.
        CreateTaskActivity.launchActivity(
            this,
            9005,
            collectionId,
            taskType
        )
    }

    private fun launchGroupsScreen(
        collectionId: String,
        selectedIds: Set<String>,
        condition: String
    ) {
        // The result returns as 9009. The list uses a fixed collection id "3", allows exactly one
        // selection and pages its content.
        DropdownListActivity.launchActivityForResult(
            parent = this,
            requestCode = 9009,
            collectionId = "3",
            parentCollectionId = collectionId,
            condition = condition,
            selectedIds = selectedIds,
            allowMultiSelect = false,
            allowNoSelect = false,
            withPaging = true
        )
    }

    private fun launchListActivity(
        requestCode: Int,
        title: TextUIModel,
        options: LinkedHashMap<String, String>,
        selectedOption: String
    ) {
        // Single-select list keyed by the option map's keys, with selectedOption preselected. The
        // result returns under the requestCode passed in.
        ListActivity.launchActivity(
            parent = this,
            requestCode = requestCode,
            title = title.resolve(requireContext()),
            parentCollectionId = "1",
            items = options,
            selectedIds = setOf(selectedOption),
            allowMultiSelect = false
        )
    }

    private fun launchTaskEditor(collectionId: String, taskId: String) {
        TaskEditorActivity.launchActivity(
            this,
            collectionId,
            taskId,
            9006,
            true
        )
    }

    /**
     * Unregisters the one-shot measuring listener from the list's ViewTreeObserver; it is called
     * from the listener itself.
     */
    private fun removeListener() {
        requireView().findViewById<RecyclerView>(R.id.objects_rv).viewTreeObserver
            .removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * A null model is ignored. Every non-null model first stops the refresh spinner and applies
     * the color, then each state sets which containers are visible.
     */
    private fun render(uiModel: TasksUIModel?) {
        uiModel?.let {
            requireView().findViewById<SwipeRefreshLayout>(R.id.objects_swipe_refresh).isRefreshing = false

            setupObjectColor(uiModel.color)

            if (!args.minimalMode) {
                // In full mode, the search view, toolbar texts, group text and filter titles are
                // refreshed on each render before the state-specific work.
                requireView().findViewById<SearchView>(R.id.object_list_search_view).init(
                    uiModel.color,
                    searchCallbacks
                )

                setupToolbar(uiModel.toolbarText, uiModel.toolbarSubtitle)

                setGroupViewText(uiModel.groupTitle, uiModel.groupName)

                val toolbar = requireView().findViewById<Toolbar>(R.id.objects_toolbar)

                // findItem may return null if the menu is not inflated yet, in which case the
                // title is skipped.
                toolbar.menu.findItem(R.id.menu_filter_due)?.let {
                    it.title = uiModel.dueFilterOptionMenuText.resolve(requireContext())
                }

                toolbar.menu.findItem(R.id.menu_filter_owner)?.let {
                    it.title = uiModel.ownerFilterOptionMenuText.resolve(requireContext())
                }
            }

            when (uiModel) {
                is TasksUIModel.Tasks -> {
                    // Visibility changes run in submitList's commit callback, so the list is shown
                    // only after the new items are applied. In minimal mode the height listener is
                    // registered again here.
                    adapter.submitList(uiModel.items) {
                        if (args.minimalMode) {
                            requireView().findViewById<RecyclerView>(R.id.objects_rv).viewTreeObserver
                                .addOnGlobalLayoutListener(layoutListener)
                        }
                        requireView().findViewById<RecyclerView>(R.id.objects_rv).setItemAnimationEnabled(true)

                        requireView().let {
                            it.findViewById<View>(R.id.loading_container).toggleVisibility(false)
                            it.findViewById<FrameLayout>(R.id.empty_view_container).toggleVisibility(false)
                            it.findViewById<RecyclerView>(R.id.objects_rv).toggleVisibility(true)
                            it.findViewById<View>(R.id.deep_search_container).toggleVisibility(false)
                            it.findViewById<SearchView>(R.id.object_list_search_view).setEmptyViewVisibility(false)
                        }

                        if (args.minimalMode) {
                            requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(false)
                            requireView().findViewById<View>(R.id.group_container).toggleVisibility(false)
                        } else {
                            // The group container is toggled, and slid down, only when its
                            // visibility actually changes, so the slide does not replay on every
                            // render.
                            if (requireView().findViewById<View>(R.id.group_container).isVisible != uiModel.showGroupSelector) {
                                requireView().findViewById<View>(R.id.group_container)
                                    .toggleVisibility(uiModel.showGroupSelector)
                                if (uiModel.showGroupSelector) {
                                    groupSelectorSlidingBehaviour
                                        .slideDownImmediate(requireView().findViewById<View>(R.id.group_container))
                                }
                            }
                            requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(true)
                        }

                        // When scrollToTop is set, the list jumps to the first row and, in full
                        // mode with a group selector, the selector is slid back into view.
                        if (uiModel.scrollToTop) {
                            requireView().findViewById<RecyclerView>(R.id.objects_rv).scrollToPosition(0)
                            if (uiModel.showGroupSelector && !args.minimalMode) {
                                groupSelectorSlidingBehaviour
                                    .slideDownImmediate(requireView().findViewById<View>(R.id.group_container))
                            }
                        }
                    }
                    // A trailing paging row means more pages follow. In that case the second
                    // padding argument is false even in full mode; otherwise it is true only in
                    // full mode.
                    if (uiModel.items.lastOrNull() is TaskPreviewUIModel.Paging) {
                        updateListPaddings(uiModel.showGroupSelector, false)
                    } else {
                        updateListPaddings(uiModel.showGroupSelector, !args.minimalMode)
                    }
                }
                is TasksUIModel.FilteredTasks -> {
                    // Filtered results always hide the group selector. In full mode, the search
                    // view's empty view appears only when the filtered list is empty.
                    adapter.submitList(uiModel.items) {
                        requireView().findViewById<RecyclerView>(R.id.objects_rv).setItemAnimationEnabled(true)

                        requireView().findViewById<FrameLayout>(R.id.empty_view_container).toggleVisibility(false)
                        requireView().findViewById<View>(R.id.loading_container).toggleVisibility(false)
                        requireView().findViewById<RecyclerView>(R.id.objects_rv).toggleVisibility(true)
                        requireView().findViewById<View>(R.id.group_container).toggleVisibility(false)

                        if (!args.minimalMode) {
                            requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(true)
                            requireView().findViewById<SearchView>(R.id.object_list_search_view).setEmptyViewVisibility(
                                uiModel.items.isEmpty()
                            )
                        } else {
                            requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(false)
                            requireView().findViewById<SearchView>(R.id.object_list_search_view).setEmptyViewVisibility(
                                false
                            )
                        }

                        if (uiModel.scrollToTop) {
                            requireView().findViewById<RecyclerView>(R.id.objects_rv).scrollToPosition(0)
                        }
                    }
                    // Filtered results always use paddings (false, true), in both modes.
                    updateListPaddings(false, true)
                }
                is TasksUIModel.Empty -> {
                    // isQueried selects between two empty states. For example, with isQueried true
                    // in full mode, the empty view container and app bar are hidden, while the
                    // list and the search view's empty view are shown. With false it is the
                    // reverse.
                    requireView().findViewById<RecyclerView>(R.id.objects_rv).setItemAnimationEnabled(true)
                    requireView().findViewById<View>(R.id.loading_container).toggleVisibility(false)
                    requireView().findViewById<FrameLayout>(R.id.empty_view_container)
                        .toggleVisibility(!uiModel.isQueried)
                    requireView().findViewById<RecyclerView>(R.id.objects_rv).toggleVisibility(uiModel.isQueried)
                    requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(false)

                    if (!args.minimalMode) {
                        requireView().findViewById<AppBarLayout>(R.id.objects_appbar)
                            .toggleVisibility(!uiModel.isQueried)
                        if (requireView().findViewById<View>(R.id.group_container).isVisible != uiModel.showGroupSelector) {
                            requireView().findViewById<View>(R.id.group_container)
                                .toggleVisibility(uiModel.showGroupSelector)
                            if (uiModel.showGroupSelector) {
                                groupSelectorSlidingBehaviour
                                    .slideDownImmediate(requireView().findViewById<View>(R.id.group_container))
                            }
                        }
                        requireView().findViewById<SearchView>(R.id.object_list_search_view)
                            .setEmptyViewVisibility(uiModel.isQueried)
                        updateListPaddings(uiModel.showGroupSelector, false)
                    } else {
                        requireView().findViewById<AppBarLayout>(R.id.objects_appbar).toggleVisibility(false)
                        requireView().findViewById<View>(R.id.group_container).toggleVisibility(false)
                        requireView().findViewById<SearchView>(R.id.object_list_search_view)
                            .setEmptyViewVisibility(false)
                        updateListPaddings(false, false)
                    }
                }
            }
        }
    }

    /**
     * Declared inner so the view supplier passed to observeLoadingFields can read the fragment's
     * current view.
     */
    inner class TasksAdapter(
        viewModel: TasksViewModel
    ) : DataBindingAdapterDiff<TaskPreviewUIModel, TasksViewModel>(
        TasksDiffCallback(),
        viewModel
    ) {
        /**
         * The layout id doubles as the view type, and any item that is not a task preview is drawn
         * as a paging row.
         */
        override fun getItemViewType(position: Int): Int {
            return when (getItem(position)) {
                is TaskPreviewUIModel.TaskPreview -> R.layout.list_item_task
                else -> R.layout.list_item_paging
            }
        }

        override fun onBindViewHolder(
            holder: DataBindingViewHolder<TaskPreviewUIModel, TasksViewModel>,
            position: Int
        ) {
            // The base class binds the item first; this override then only attaches observers for
            // fields still loading.
            super.onBindViewHolder(holder, position)

            // Looks the item up by the holder's current adapter position. notifyItemChanged later
            // uses the holder's position at the time the field changes.
            val item = getItem(holder.bindingAdapterPosition)

            // Only task previews have list fields. Their fields still in the Loading state are
            // observed so the row can update when they resolve.
            if (item is TaskPreviewUIModel.TaskPreview) {
                val loadingFields = item.listFields
                    .fields
                    .filterIsInstance<FieldUIModel.Loading>()

                observeLoadingFields(holder, loadingFields) { view }
            }
        }
    }
}
