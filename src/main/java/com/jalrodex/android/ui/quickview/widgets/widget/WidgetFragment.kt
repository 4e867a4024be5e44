/*
 * Shows one widget's list of notes, tasks and custom objects in a RecyclerView and turns user
 * actions into calls on WidgetViewModel. Data flows one way. The view model publishes a
 * WidgetUIModel that render() draws, one-shot WidgetUIUpdates that handle() turns into toolbar
 * changes or activity launches, and a search flag that handleSearchState() applies. Each launched
 * screen is started with its own request code from the companion object, and onActivityResult()
 * maps the returned extras back to a view-model call. viewModel.init runs in onCreate before the
 * view exists, and every view lookup goes through requireView(), so all view-touching methods need
 * the fragment's view to be created.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.SortDirection
import com.jalrodex.android.ui.assign.AssignTaskActivity
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.selection.MultiSelectAppBar
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.base.util.highlightDirectionText
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.editfields.EditFieldsActivity
import com.jalrodex.android.ui.editfields.Mode as EditFieldsMode
import com.jalrodex.android.ui.home.colorfieldselector.ColorFieldSelectorActivity
import com.jalrodex.android.ui.home.colorfieldselector.Mode as ColorFieldMode
import com.jalrodex.android.ui.home.sortfieldselector.Mode
import com.jalrodex.android.ui.home.sortfieldselector.SortFieldSelectorActivity
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.quickview.QuickViewActivity
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetItemUIModel
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetUIModel
import com.jalrodex.android.ui.quickview.widgets.widget.model.WidgetUIUpdates
import com.jalrodex.android.ui.tasks.createtask.CreateTaskActivity
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType
import com.jalrodex.android.ui.tasks.taskdialog.AddTaskBottomSheet
import com.jalrodex.android.ui.tasks.taskeditor.TaskAction
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorActivity
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskCompletion
import com.jalrodex.android.ui.texteditor.TextEditorAction
import com.jalrodex.android.ui.texteditor.TextEditorActivity
import com.jalrodex.android.utils.DataBindingAdapterDiff
import com.jalrodex.android.utils.DataBindingViewHolder
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.navigateBack
import com.jalrodex.android.utils.setPaddingDecoration
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility
import java.io.Serializable
import java.time.ZonedDateTime
import kotlin.reflect.full.isSubclassOf

/**
 * Reads all list, selection and search state from the WidgetViewModel supplied by the base class,
 * and only renders it and forwards events back.
 */
class WidgetFragment : BaseViewModelFragment<WidgetViewModel>(WidgetViewModel::class) {

    /**
     * The request codes are distinct so onActivityResult can tell which launched screen answered.
     * The two keys name the extras the assign and date-picker screens are asked to answer under,
     * so the launch and the read must use the same constant.
     */
    companion object {
        private const val REQUEST_TASK_DETAILS = 9009
        private const val REQUEST_TASK_NAVIGATE = 9010
        private const val REQUEST_DATE = 9011
        private const val REQUEST_ASSIGN = 9012
        private const val REQUEST_NOTE = 9013
        private const val REQUEST_CREATE_TASK = 9014
        private const val REQUEST_COLOR_SETTINGS = 9015
        private const val REQUEST_EDIT_FIELDS = 9016
        private const val REQUEST_WIDGET_OBJECTS = 9017
        private const val REQUEST_SORT = 9018
        private const val REQUEST_DUE_FILTER = 9019
        private const val REQUEST_OWNER_FILTER = 9020
        private const val EXTRA_ASSIGN_RESPONSE_KEY = "Jalrodex:ASSIGN_RESPONSE"
        private const val DATE_PICKER_RESPONSE_KEY = "Jalrodex:DATE_PICKER_RESPONSE"

    }

    /**
     * The collection id in these arguments also picks the toolbar menu in initViews, and
     * parentCollectionId is reused when launching the assign and list screens.
     */
    private val args: WidgetFragmentArgs by navArgs()

    /**
     * Created on first use, after the view model is available. As an inner class it can reach the
     * fragment's view when binding loading fields.
     */
    private val adapter by lazy { WidgetAdapter(viewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigation arguments reach the view model in onCreate, which the fragment lifecycle
        // runs before any view exists and so before initViews and initSubscriptions touch it.
        viewModel.init(
            requireContext(),
            args.widgetKey,
            args.modelRequestCollectionId,
            args.parentObjectId,
            args.parentObjectLabel,
            args.parentCollectionId
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_widget, container, false)

    /**
     * Wires listeners on the inflated layout; requireView() throws if this runs before the view is
     * created.
     */
    override fun initViews() {
        val widgetRv = requireView().findViewById<RecyclerView>(R.id.widget_rv)

        widgetRv.adapter = adapter

        val emptyViewImage = requireView().findViewById<ImageView>(R.id.empty_view_image)
        // The empty-view image starts hidden; for WidgetUIModel.Empty, render() shows the
        // surrounding empty container instead.
        emptyViewImage.toggleVisibility(show = false)

        val toolBar = requireView().findViewById<Toolbar>(R.id.widget_toolbar)
        // The menu depends on the collection id: "1" inflates the tasks menu, "12" the simple
        // widget menu, and any other id the full widget menu. Items missing from the chosen menu
        // are skipped by the ?. lookups in render().
        when (args.modelRequestCollectionId) {
            "1" -> toolBar.inflateMenu(R.menu.menu_tasks)
            "12" -> toolBar.inflateMenu(R.menu.menu_widget_simple)
            else -> toolBar.inflateMenu(R.menu.menu_widget)
        }

        toolBar.setNavigationOnClickListener { navigateBack() }
        // Both the toolbar and the selection bar send clicks through onOptionsItemSelected, so one
        // when handles every menu id.
        toolBar.setOnMenuItemClickListener { onOptionsItemSelected(it) }

        requireView().findViewById<FloatingActionButton>(R.id.widget_fab)
            .setOnClickListener {
                viewModel.onFABActionClicked()
            }

        // Tapping the all-records text starts the same deep search as the keyboard search action.
        requireView().findViewById<TextView>(R.id.search_all_record_text).setOnClickListener {
            triggerDeepSearch()
        }

        // The app bar is marked selected while the list can still scroll up. At the very top,
        // canScrollVertically(-1) is false and the selected state clears.
        requireView().findViewById<RecyclerView>(R.id.widget_rv).setOnScrollChangeListener { v, _, _, _, _ ->
            requireView().findViewById<AppBarLayout>(R.id.widget_appbar).isSelected = v.canScrollVertically(-1)
        }

        val selectionToolbar = requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
        selectionToolbar.setMenuItemClickListener { onOptionsItemSelected(it) }
        // Leaving selection mode clears the selection in the view model. The selectorState
        // observer then redraws the bar.
        selectionToolbar.setNavigationOnClickListener {
            viewModel.selectionHandler.clearSelection()
        }
    }

    /**
     * Maps menu ids from either toolbar to view-model calls. Search is the one action handled
     * locally.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The widget and tasks menus each have their own search id, and both simply open the
            // search UI.
            R.id.menu_search,  R.id.menu_tasks_search -> handleSearchState(true)
            R.id.menu_tasks_reschedule -> viewModel.onTaskRescheduleActionClicked()
            R.id.menu_tasks_reassign -> viewModel.onTaskReassignActionClicked()
            R.id.menu_tasks_complete -> viewModel.onTaskCompleteActionClicked()
            R.id.menu_tasks_reopen -> viewModel.onTaskReopenActionClicked()
            R.id.menu_tasks_cancel -> viewModel.onTaskCancelActionClicked()
            R.id.menu_objects_remove -> viewModel.onWidgetDeleteActionClicked()
            R.id.menu_notes_delete -> viewModel.onNotesDeleteActionClicked()
            // Only WidgetItem rows are offered to select-all. Paging rows in the current list are
            // filtered out, so they never enter a selection.
            R.id.menu_select_all -> viewModel.selectionHandler.onSelectAllClicked(adapter.currentList.filterIsInstance<WidgetItemUIModel.WidgetItem>())
            // The filter actions pass their request codes to the view model. When a
            // ShowListActivity update carries one of them back, the chosen option lands in the
            // matching onActivityResult branch.
            R.id.menu_filter_owner -> viewModel.onOwnerFilterActionClicked(REQUEST_OWNER_FILTER)
            R.id.menu_filter_due -> viewModel.onDueFilterActionClicked(REQUEST_DUE_FILTER)
            R.id.menu_sort -> viewModel.onSortFieldSettingMenuTapped()
            R.id.menu_color -> viewModel.onColorFieldSettingMenuTapped()
            R.id.menu_displayed_fields -> viewModel.onEditDisplayedFieldsMenuTapped()
            else -> return super.onOptionsItemSelected(item)
        }

        // Reaching this line means a branch above matched, so the click is reported as consumed.
        // Unknown ids return the base result instead.
        return true
    }

    /**
     * Each observer feeds one path: uiModel goes to render, uiUpdates to handle, searchEnabled to
     * handleSearchState, and selector state straight to the selection bar.
     */
    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel) { render(it) }
        observe(viewModel.uiUpdates) { handle(it) }
        observe(viewModel.searchEnabled) { handleSearchState(it) }

        // Looked up once and captured by the observer, so the view must already exist when
        // initSubscriptions runs.
        val selectionToolbar = requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
        observe(viewModel.selectionHandler.selectorState) { selectorState ->
            selectionToolbar.renderSelectorState(selectorState)
        }
    }

    /**
     * Routes each result by request code. Codes not listed do nothing beyond the base call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {

            // The outcome screen returns a task id and a TaskCompletion, and parseExtra throws if
            // either is missing. The id is matched against the adapter's current list, so a task
            // no longer shown produces no call.
            REQUEST_TASK_DETAILS -> if (resultCode == RESULT_OK && data != null) {
                val taskId = data.parseExtra<String>("Jalrodex:TASK_ID")
                val completedTask = data.parseExtra<TaskCompletion>("Jalrodex:TASK_OUTCOME_RESPONSE")

                val selectedTask = adapter.currentList.firstOrNull {
                    it.id == taskId
                }

                if (selectedTask != null) {
                    // A matched row is cast to Task, so the returned id must belong to a task row.
                    viewModel.onOutcomeSelected(selectedTask as WidgetItemUIModel.WidgetItem.Task, completedTask)
                }
            }

            REQUEST_TASK_NAVIGATE ->  if (resultCode == RESULT_OK && data != null) {
                // Null when the editor returned no action, in which case nothing happens.
                // Otherwise the view model receives the action together with the current list.
                val editTask = data.getParcelableExtra("Jalrodex:TASK_EDITOR_RESPONSE") as TaskAction?

                if (editTask != null) {
                    viewModel.handleTaskAction(editTask, adapter.currentList)
                }
            }

            REQUEST_DATE -> if (resultCode == RESULT_OK && data != null) {
                // as? yields null when the extra is missing or is not a ZonedDateTime. That null
                // is still passed on to confirmRescheduleTasks.
                val date = data.getSerializableExtra(DATE_PICKER_RESPONSE_KEY) as? ZonedDateTime
                viewModel.confirmRescheduleTasks(date)
            }

            REQUEST_ASSIGN -> if (resultCode == RESULT_OK && data != null) {
                // Reassignment is confirmed only when an Assignee came back under the key given to
                // the assign screen in launchTaskAssign.
                data.getParcelableExtra<Assignee>(EXTRA_ASSIGN_RESPONSE_KEY)?.let {
                    viewModel.confirmReassignTasks(it)
                }
            }

            REQUEST_NOTE -> if (resultCode == RESULT_OK && data != null) {
                val note = data.getParcelableExtra("Jalrodex:TEXT_EDITOR_RESPONSE") as TextEditorAction?
                note?.let { viewModel.handleNoteEditorAction(it) }
            }

            // The create, color, displayed-field and sort branches read no extras. A RESULT_OK
            // only triggers the matching view-model call.
            REQUEST_CREATE_TASK -> if (resultCode == RESULT_OK) {
                viewModel.refreshCurrentPageJob()
            }

            REQUEST_COLOR_SETTINGS -> if (resultCode == RESULT_OK) {
                viewModel.onColorFieldSelected()
            }

            REQUEST_EDIT_FIELDS -> if (resultCode == RESULT_OK) {
                viewModel.onDisplayedFieldsSelected()
            }

            // Unlike the other branches, this one does not check the result code: any result with
            // data is forwarded, and the !! makes a missing selection result throw.
            REQUEST_WIDGET_OBJECTS -> if (data != null) {
                viewModel.onWidgetAddObjects(
                    data.getParcelableExtra<DropdownListSelectionResult>("Jalrodex:KEY_SELECTION_RESULT")!!
                )
            }

            REQUEST_SORT -> if (resultCode == RESULT_OK) {
                viewModel.onSortFieldSelected()
            }

            REQUEST_DUE_FILTER -> if (resultCode == RESULT_OK && data != null) {
                // Only the first entry of the returned list is forwarded. A missing list throws on
                // !!, and an empty one throws on [0].
                viewModel.onDueFilterSelected(
                    data.getStringArrayListExtra("Jalrodex:KEY_SELECTION_RESULT")!![0]
                )
            }

            REQUEST_OWNER_FILTER -> if (resultCode == RESULT_OK && data != null) {
                viewModel.onOwnerFilterSelected(
                    data.getStringArrayListExtra("Jalrodex:KEY_SELECTION_RESULT")!![0]
                )
            }
        }
    }

    /**
     * Acts only on the value contentIfNotHandled returns; a null event or null content does
     * nothing. ShowListActivity keeps option order by collecting into a LinkedHashMap sized to the
     * option count and marks the single current option as selected. ShowTaskOutcomes reuses
     * launchTaskEditor with navigateToOutcomes set.
     */
    private fun handle(updates: SingleEvent<WidgetUIUpdates>?) {
        updates?.contentIfNotHandled?.also { update ->
            when (update) {

                is WidgetUIUpdates.ToggleSelectAllUI -> {
                    // Mirrors the view model's all-selected flag onto the selection bar.
                    requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
                        .toggleAllSelected(update.isEnabled)
                }

                is WidgetUIUpdates.ShowLoading -> {
                    // The content and loading containers are toggled opposite each other. render()
                    // hides the loading container again once a list has been committed.
                    requireView().findViewById<CoordinatorLayout>(R.id.content_container)
                        .toggleVisibility(show = !update.isLoading)
                    requireView().findViewById<View>(R.id.loading_container)
                        .toggleVisibility(show = update.isLoading)
                }

                is WidgetUIUpdates.ShowNote -> launchNoteActivity(update)

                is WidgetUIUpdates.ShowCustomObject -> {
                    launchObjectQuickView(update.collectionId, update.objectId)
                }

                is WidgetUIUpdates.ShowTaskEditor ->
                    launchTaskEditor(update.parentCollectionId, update.taskId)

                is WidgetUIUpdates.ShowSnackBar ->
                    displaySnackbar(update.snackbar)

                is WidgetUIUpdates.ShowDatePicker -> {
                    // The update carries a TextUIModel, so the title is resolved against the
                    // context before it reaches the picker.
                    launchDatePicker(title = update.title.resolve(requireContext()))
                }

                is WidgetUIUpdates.ShowAssignScreen -> launchTaskAssign()

                is WidgetUIUpdates.SetTaskMenuItems -> {
                    // Each task action item is shown or hidden from its own flag, so the selection
                    // bar offers only the actions the view model allows for the current selection.
                    requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
                        .apply {
                            toggleItem(R.id.menu_tasks_complete, update.actions.canComplete)
                            toggleItem(R.id.menu_tasks_cancel, update.actions.canCancel)
                            toggleItem(R.id.menu_tasks_reassign, update.actions.canReassign)
                            toggleItem(R.id.menu_tasks_reopen, update.actions.canReopen)
                            toggleItem(R.id.menu_tasks_reschedule, update.actions.canReschedule)
                        }
                }

                is WidgetUIUpdates.ShowAddTaskBottomSheet -> launchAddTaskBottomSheet()

                is WidgetUIUpdates.ShowCreateTaskScreen -> launchCreateTaskActivity(
                    collectionId = update.collectionId,
                    taskType = update.taskType,
                    ids = update.selectedIds,
                    objectsLabel = update.objectsLabel
                )

                is WidgetUIUpdates.ShowColorSettings -> {
                    // The arguments here are positional and follow the parameter order of
                    // launchColorFieldSelector exactly, so reordering either side swaps values
                    // silently.
                    launchColorFieldSelector(
                        update.collectionId,
                        update.parentCollectionId,
                        update.widgetKey,
                        update.currentColorFieldId,
                        update.collectionColor
                    )
                }

                is WidgetUIUpdates.ShowEditFieldsScreen -> {
                    launchEditFieldsScreen(
                        parentCollectionId = update.parentCollectionId,
                        childCollectionId = update.childCollectionId,
                        widgetKey = update.widgetKey
                    )
                }

                is WidgetUIUpdates.ShowRelatedWidgets.WithCondition -> {
                    // Both related-widget variants open the same dropdown under
                    // REQUEST_WIDGET_OBJECTS. This one passes a condition and no related-widget
                    // request, the other does the reverse, and the unnamed trailing arguments are
                    // identical in both calls.
                    DropdownListActivity.launchActivityForResult(
                        parent = this@WidgetFragment,
                        requestCode = REQUEST_WIDGET_OBJECTS,
                        collectionId = update.collectionId,
                        parentCollectionId = update.parentCollectionId,
                        condition = update.condition,
                        relatedWidgetRequest = null,
                        true,
                        emptySet(),
                        false,
                        false,
                        false
                    )
                }

                is WidgetUIUpdates.ShowRelatedWidgets.WithSubscription -> {
                    DropdownListActivity.launchActivityForResult(
                        parent = this@WidgetFragment,
                        requestCode = REQUEST_WIDGET_OBJECTS,
                        collectionId = update.collectionId,
                        parentCollectionId = update.parentCollectionId,
                        condition = null,
                        relatedWidgetRequest = update.relatedWidgetRequest,
                        true,
                        emptySet(),
                        false,
                        false,
                        false
                    )
                }

                is WidgetUIUpdates.ShowSortFieldSelectorScreen -> {
                    launchSortFieldSelector(
                        collectionId = update.collectionId,
                        parentCollectionId = update.parentCollectionId,
                        collectionColor = update.collectionColor,
                        widgetKey = update.widgetKey,
                        selectedSortFieldId = update.currentSortFieldId,
                        selectedDirection = update.currentDirection
                    )
                }

                is WidgetUIUpdates.ShowListActivity -> ListActivity.launchActivity(
                    parent = this@WidgetFragment,
                    requestCode = update.requestCode,
                    title = update.title.resolve(requireContext()),
                    parentCollectionId = args.parentCollectionId,
                    null,
                    items = update.options.map { it.first to it.second.resolve(requireContext()) }
                        .toMap(LinkedHashMap(update.options.size)),
                    null,
                    selectedIds = setOf(update.selectedOption),
                    false
                )

                is WidgetUIUpdates.ShowTaskOutcomes -> launchTaskEditor(
                    parentCollectionId = update.parentCollectionId,
                    taskId = update.taskId,
                    navigateToOutcomes = true
                )
            }
        }
    }

    /**
     * Opens the sort selector in widget-list mode with the current field and direction. Its answer
     * is read only as a RESULT_OK under REQUEST_SORT.
     */
    private fun launchSortFieldSelector(
        collectionId: String,
        parentCollectionId: String,
        collectionColor: ColorUIModel?,
        widgetKey: String,
        selectedSortFieldId: String?,
        selectedDirection: SortDirection?
    ) {
        startActivityForResult(
            SortFieldSelectorActivity.getIntent(
                context = requireBaseActivity(),
                mode = Mode.WidgetList(
                    collectionId = collectionId,
                    parentCollectionId = parentCollectionId,
                    collectionColorOverride = collectionColor,
                    widgetKey = widgetKey,
                    selectedSortFieldId = selectedSortFieldId,
                    selectedDirection = selectedDirection
                )
            ),
            REQUEST_SORT
        )
    }

    /**
     * One listener is handed to the SearchView on every render(). Typing keeps search mode on and
     * forwards the query, and the keyboard search action runs a deep search. The two clear
     * callbacks differ only in the isClose flag and in hiding the keyboard.
     */
    private val searchCallbacks = object : SearchView.Callbacks {
        override fun onSearchInput(searchQuery: String) {
            // Re-applied on each keystroke, so the visible and all-records prompts come back after
            // a deep search while the user keeps typing.
            handleSearchState(searchEnabled = true)
            viewModel.searchQueryChanged(searchQuery)
        }

        override fun onKeyboardSearchAction(searchQuery: String) {
            triggerDeepSearch()
        }

        override fun onSearchClear() {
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

    /**
     * A new sheet is built on each call, but it is shown only when no fragment tagged ADD_TASK is
     * already in childFragmentManager, so repeated taps do not stack sheets. The picked task type
     * goes to onTaskTypeSelected.
     */
    private fun launchAddTaskBottomSheet() {
        AddTaskBottomSheet.createFragment(collectionId = viewModel.requireCollectionConfig().collectionId) { taskType ->
            viewModel.onTaskTypeSelected(taskType)
        }.also {
            if (childFragmentManager.findFragmentByTag("ADD_TASK") == null && !it.isAdded) {
                it.show(childFragmentManager, "ADD_TASK")
            }
        }
    }

    private fun launchCreateTaskActivity(
        collectionId: String,
        @CreateTaskType taskType: Int,
        ids: Set<String>,
        objectsLabel: String
    ) {
        // The result matters only as RESULT_OK under REQUEST_CREATE_TASK, which calls
        // refreshCurrentPageJob.
        CreateTaskActivity.launchActivity(
            parent = this,
            requestCode = REQUEST_CREATE_TASK,
            parentCollectionId = collectionId,
            taskType = taskType,
            objectIds = ids,
            selectedObjectText = objectsLabel
        )
    }

    /**
     * Asks the picker to answer under DATE_PICKER_RESPONSE_KEY, the key the REQUEST_DATE branch
     * reads. The fixed collection id and picker mode are passed as they stand.
     */
    private fun launchDatePicker(title: String) {
        requireContext().let {
            startActivityForResult(
                DateTimePickerActivity.getIntent(
                    context = it,
                    responseKey = DATE_PICKER_RESPONSE_KEY,
                    title = title,
                    collectionId = "1",
                    pickerMode = 1
                ),
                REQUEST_DATE
            )
        }
    }

    /**
     * Opens the text editor on the note in the update with object type "12". The editor's
     * TextEditorAction comes back under REQUEST_NOTE.
     */
    private fun launchNoteActivity(update: WidgetUIUpdates.ShowNote) {
        requireContext().let {
            startActivityForResult(
                TextEditorActivity.getIntent(
                    context = it,
                    parentCollectionId = update.parentCollectionId,
                    objectTypeId = "12",
                    objectId = update.noteId,
                    data = update.noteData
                ),
                REQUEST_NOTE
            )
        }
    }

    /**
     * The assign screen answers under EXTRA_ASSIGN_RESPONSE_KEY, the key the REQUEST_ASSIGN branch
     * reads. The collection's singular name comes from the view model's collection config.
     */
    private fun launchTaskAssign() {
        requireContext().let {
            startActivityForResult(
                AssignTaskActivity.getIntent(
                    context = it,
                    parentCollectionId = args.parentCollectionId,
                    taskObjCollectionName = viewModel.requireCollectionConfig().singularName,
                    responseKey = EXTRA_ASSIGN_RESPONSE_KEY
                ),
                REQUEST_ASSIGN
            )
        }
    }

    /**
     * navigateToOutcomes picks both the editor mode and the request code. When true, outcomes open
     * under REQUEST_TASK_DETAILS and return a TaskCompletion. When false, REQUEST_TASK_NAVIGATE is
     * used and a TaskAction returns.
     */
    private fun launchTaskEditor(
        parentCollectionId: String,
        taskId: String,
        navigateToOutcomes: Boolean = false
    ) {
        TaskEditorActivity.launchActivity(
            parent = this,
            parentCollectionId = parentCollectionId,
            taskId = taskId,
            requestCode = if (navigateToOutcomes) REQUEST_TASK_DETAILS else REQUEST_TASK_NAVIGATE,
            isOutcome = navigateToOutcomes
        )
    }

    private fun launchColorFieldSelector(
        collectionId: String,
        parentCollectionId: String,
        widgetKey: String,
        selectedColorFieldId: String?,
        collectionColor: ColorUIModel
    ) {
        startActivityForResult(
            ColorFieldSelectorActivity.getIntent(
                context = requireBaseActivity(),
                mode = ColorFieldMode.WidgetList(
                    collectionId = collectionId,
                    widgetKey = widgetKey,
                    parentCollectionId = parentCollectionId,
                    collectionColorOverride = collectionColor,
                    selectedColorFieldId = selectedColorFieldId
                )
            ),
            REQUEST_COLOR_SETTINGS
        )
    }

    /**
     * The parent collection becomes the editor's collectionId, while the child collection travels
     * inside the WidgetList mode.
     */
    private fun launchEditFieldsScreen(
        parentCollectionId: String,
        widgetKey: String,
        childCollectionId: String
    ) {
        EditFieldsActivity.launchActivityForResult(
            parent = this,
            requestCode = REQUEST_EDIT_FIELDS,
            collectionId = parentCollectionId,
            mode = EditFieldsMode.WidgetList(
                widgetKey = widgetKey,
                childCollectionId = childCollectionId
            )
        )
    }

    /**
     * Started without a result. The object's collection id is passed as both collectionId and
     * parentCollectionId.
     */
    private fun launchObjectQuickView(collectionId: String, objectId: String) {
        startActivity(
            QuickViewActivity.getIntent(
                parent = requireActivity(),
                navigateTo = 1,
                collectionId = collectionId,
                parentCollectionId = collectionId,
                mode = QuickViewMode.Show(objectId)
            )
        )
    }

    /**
     * First applies the shared header (search view, tint colours, menu titles and toolbar text),
     * then draws the list according to the model type. Other model types get only the shared
     * header.
     */
    private fun render(uiModel: WidgetUIModel?) {
        if (uiModel == null) {
            return
        }

        // init runs on every render, so the search view follows the current colour and always
        // keeps the same callbacks.
        requireView().findViewById<SearchView>(R.id.widget_search_view).init(
            color = uiModel.color,
            callback = searchCallbacks
        )

        requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar)
            .setTintColor(uiModel.color)

        requireView().findViewById<FloatingActionButton>(R.id.widget_fab).apply {
            backgroundTintList = ColorStateList.valueOf(uiModel.color)
        }
        requireView().findViewById<TextView>(R.id.search_all_record_text).setTextColor(uiModel.color)
        // Cleared on each render; only the Empty branch sets new text.
        requireView().findViewById<TextView>(R.id.empty_view_text).text = null

        val menu = requireView().findViewById<Toolbar>(R.id.widget_toolbar).menu
        val context = requireContext()
        // The ?. skips items the menu inflated in initViews does not contain; the tasks and simple
        // menus may lack some of these.
        menu.findItem(R.id.menu_filter_owner)?.title = uiModel.taskOwnerOptionText.resolve(context)
        menu.findItem(R.id.menu_filter_due)?.title = uiModel.taskDueOptionText.resolve(context)
        // The sort title goes through highlightDirectionText before it is set.
        menu.findItem(R.id.menu_sort)?.title = uiModel.sortFieldMenuTitle.resolve(context).highlightDirectionText(context)
        menu.findItem(R.id.menu_color)?.title = uiModel.highlightColorMenuTitle.resolve(context)
        menu.findItem(R.id.menu_displayed_fields)?.title = uiModel.listFieldsMenuTitle.resolve(context)

        setupToolbar(
            color = uiModel.color,
            title = uiModel.title,
            count = uiModel.count,
            subtitle = uiModel.subtitle
        )

        when (uiModel) {
            is WidgetUIModel.Content -> {
                // The keyboard is hidden on every unfiltered content render.
                requireActivity().hideKeyboard()
                setMultiSelectToolbar(uiModel.menuRes, uiModel.canEditDelete)

                // Visibility changes happen in the submitList commit callback, so the views switch
                // only once the new items are in the adapter.
                adapter.submitList(uiModel.items) {
                    requireView().findViewById<SearchView>(R.id.widget_search_view).setEmptyViewVisibility(false)
                    requireView().findViewById<RecyclerView>(R.id.widget_rv).toggleVisibility(show = true)
                    // The FAB shows only when creation is allowed and no query is active. For
                    // example, canCreate true with isQueried true keeps it hidden.
                    requireView().findViewById<FloatingActionButton>(R.id.widget_fab)
                        .toggleVisibility(show = uiModel.canCreate && !uiModel.isQueried)
                    requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(show = false)
                    requireView().findViewById<CoordinatorLayout>(R.id.content_container).toggleVisibility(show = true)
                    // The loading container is still visible only on the first commit after
                    // loading was shown. That case scrolls back to the top, and this check must
                    // run before the container is hidden below.
                    if (requireView().findViewById<View>(R.id.loading_container).isVisible) {
                        requireView().findViewById<RecyclerView>(R.id.widget_rv).scrollToPosition(0)
                    }

                    requireView().findViewById<View>(R.id.loading_container).toggleVisibility(show = false)
                }

                val recycler = requireView().findViewById<RecyclerView>(R.id.widget_rv)
                // A trailing Paging row gets no bottom padding. Any other last item adds
                // bottomDecorationPadding.
                if (uiModel.items.lastOrNull() is WidgetItemUIModel.Paging) {
                    recycler.setPaddingDecoration(null, null)
                } else {
                    recycler.setPaddingDecoration(
                        null,
                        bottomDecorationPadding
                    )
                }
            }

            is WidgetUIModel.FilteredContent -> {
                // Search results keep the FAB hidden. The search view's empty view and the list
                // swap on whether any item matched: with zero items the empty view shows and the
                // list hides.
                setMultiSelectToolbar(uiModel.menuRes, uiModel.canEditDelete)

                adapter.submitList(uiModel.items) {
                    requireView().findViewById<SearchView>(R.id.widget_search_view).setEmptyViewVisibility(uiModel.items.isEmpty())
                    requireView().findViewById<FloatingActionButton>(R.id.widget_fab).toggleVisibility(false)
                    requireView().findViewById<RecyclerView>(R.id.widget_rv).toggleVisibility(show = uiModel.items.isNotEmpty())
                    requireView().findViewById<CoordinatorLayout>(R.id.content_container).toggleVisibility(show = true)
                    if (requireView().findViewById<View>(R.id.loading_container).isVisible) {
                        requireView().findViewById<RecyclerView>(R.id.widget_rv).scrollToPosition(0)
                    }

                    requireView().findViewById<View>(R.id.loading_container).toggleVisibility(show = false)
                }

                // Filtered lists always get the bottom padding, whatever their last item is.
                requireView().findViewById<RecyclerView>(R.id.widget_rv).setPaddingDecoration(null, bottomDecorationPadding)
            }

            is WidgetUIModel.Empty -> {
                // The adapter is emptied so stale rows disappear. The empty view shows only when
                // no query is active, and its text comes from the model.
                adapter.submitList(listOf())
                requireView().findViewById<CoordinatorLayout>(R.id.content_container).toggleVisibility(show = true)
                requireView().findViewById<View>(R.id.loading_container).toggleVisibility(show = false)
                requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(show = false)
                requireView().findViewById<View>(R.id.widget_empty_view).toggleVisibility(show = !uiModel.isQueried)
                requireView().findViewById<TextView>(R.id.empty_view_text).text = uiModel.emptyText
                    .resolve(requireContext())
            }

            else -> {}
        }
    }

    /**
     * A null menuRes keeps whatever menu the selection bar already has. The note-delete item is
     * toggled on every call, even when no menu was set.
     */
    private fun setMultiSelectToolbar(menuRes: Int?, canEditDelete: Boolean) {
        requireView().findViewById<MultiSelectAppBar>(R.id.multi_select_toolbar).apply {
            if (menuRes != null) {
                setMenu(menuRes)
            }

            toggleItem(R.id.menu_notes_delete, canEditDelete)
        }
    }

    /**
     * Colours and fills the title, count and subtitle. The subtitle view is hidden when the
     * subtitle equals TextUIModel.Empty.
     */
    private fun setupToolbar(
        color: Int,
        title: TextUIModel,
        count: TextUIModel,
        subtitle: TextUIModel
    ) {
        requireView().findViewById<TextView>(R.id.widget_name).apply {
            setTextColor(color)
            text = title.resolve(context)
        }
        requireView().findViewById<TextView>(R.id.widget_count).text =
            count.resolve(requireContext())
        requireView().findViewById<TextView>(R.id.widget_subtitle).apply {
            text = subtitle.resolve(requireContext())
            toggleVisibility(show = subtitle != TextUIModel.Empty)
        }
    }

    /**
     * Takes the nullable flag straight from LiveData. True opens search, shows the visible and
     * all-records prompts and hides the FAB; false closes search and hides the prompt container;
     * null changes nothing. Closing does not bring the FAB back, because the next render decides
     * that.
     */
    private fun handleSearchState(searchEnabled: Boolean?) {
        if (searchEnabled == true) {
            requireView().findViewById<TextView>(R.id.search_visible_text).toggleVisibility(true)
            requireView().findViewById<TextView>(R.id.search_all_record_text).toggleVisibility(true)
            requireView().findViewById<TextView>(R.id.deep_search_text).toggleVisibility(false)
            requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(true)
            requireView().findViewById<FloatingActionButton>(R.id.widget_fab).toggleVisibility(false)

            requireView().findViewById<SearchView>(R.id.widget_search_view).enableSearch()
        } else if (searchEnabled == false) {
            requireView().findViewById<SearchView>(R.id.widget_search_view).disableSearch()

            requireActivity().hideKeyboard()
            requireView().findViewById<View>(R.id.deep_search_container).toggleVisibility(false)
        }
    }

    /**
     * Swaps the two prompts for the deep-search text before asking the view model. Nothing is
     * switched back here; the Content and Empty renders later hide the whole container.
     */
    private fun triggerDeepSearch() {
        requireView().findViewById<TextView>(R.id.search_visible_text).toggleVisibility(false)
        requireView().findViewById<TextView>(R.id.search_all_record_text).toggleVisibility(false)
        requireView().findViewById<TextView>(R.id.deep_search_text).toggleVisibility(true)

        requireActivity().hideKeyboard()
        viewModel.onDeepSearchRequested()
    }

    /**
     * Reads the extra stored under [key] as [T], throwing when the intent has no extras
     * or the value is missing.
     */
    private inline fun <reified T : Any> Intent.parseExtra(key: String): T {
        // Null extras and an absent key both fall through to null, which the last line turns into
        // an exception naming the key.
        val bundle = extras
        val value: Any? = if (bundle != null && hasExtra(key)) {
            val type = T::class
            // Picks the Bundle getter from the reified type. For example,
            // parseExtra<String>("Jalrodex:TASK_ID") reaches getString. Exact primitive, String,
            // CharSequence and Bundle types are matched by equality, and the rest by subtype
            // checks.
            when {
                type == Int::class -> bundle.getInt(key)
                type == String::class -> bundle.getString(key)
                type == CharSequence::class -> bundle.getCharSequence(key)
                type == Float::class -> bundle.getFloat(key)
                type == Short::class -> bundle.getShort(key)
                type == Byte::class -> bundle.getByte(key)
                type == Char::class -> bundle.getChar(key)
                type == Boolean::class -> bundle.getBoolean(key)
                type == Double::class -> bundle.getDouble(key)
                type == Long::class -> bundle.getLong(key)
                // Enums are read untyped with bundle.get and get their type from the cast at the
                // end.
                type.isSubclassOf(Enum::class) -> bundle.get(key)
                type == Bundle::class -> bundle.getBundle(key)
                // Parcelable is tested before Serializable, so a type that implements both is read
                // through getParcelable.
                type.isSubclassOf(Parcelable::class) -> bundle.getParcelable<Parcelable>(key)
                type.isSubclassOf(Serializable::class) -> bundle.getSerializable(key)
                type.isSubclassOf(ArrayList::class) -> when (type.objectInstance) {
                    is String -> bundle.getStringArrayList(key)
                    is Int -> bundle.getIntegerArrayList(key)
                    else -> throw IllegalArgumentException("Please implement extractor for type $type")
                }
                else -> throw IllegalArgumentException("Please implement extractor for type $type")
            }
        } else {
            null
        }
        // Because T is reified, the cast is checked at runtime, and a stored value of another type
        // throws ClassCastException. A null value becomes the NullPointerException.
        return value as T? ?: throw NullPointerException("$key missing from Intent")
    }

    /**
     * Diffs items with NotesDiffCallback and passes the view model to every bound row.
     */
    inner class WidgetAdapter(val viewModel: WidgetViewModel) :
        DataBindingAdapterDiff<WidgetItemUIModel, WidgetViewModel>(
            NotesDiffCallback(),
            viewModel
        ) {
        /**
         * Layout ids double as view types. The when is an expression, so it must cover every
         * WidgetItemUIModel subtype, and any new subtype needs a layout here.
         */
        override fun getItemViewType(position: Int): Int {
            return when (getItem(position)) {
                is WidgetItemUIModel.WidgetItem.Note -> R.layout.list_item_widget_note
                is WidgetItemUIModel.WidgetItem.Task -> R.layout.list_item_widget_task
                is WidgetItemUIModel.WidgetItem.CustomObject -> R.layout.list_item_widget_custom_object
                is WidgetItemUIModel.Paging -> R.layout.list_item_paging
            }
        }

        override fun onBindViewHolder(
            holder: DataBindingViewHolder<WidgetItemUIModel, WidgetViewModel>,
            position: Int
        ) {
            // After the base bind, a WidgetItem's fields still in the Loading state go to
            // observeLoadingFields with the holder and the fragment's view. Paging rows and rows
            // with no loading fields skip this. The item is looked up by bindingAdapterPosition
            // rather than by the position parameter.
            super.onBindViewHolder(holder, position)
            (getItem(holder.bindingAdapterPosition) as? WidgetItemUIModel.WidgetItem)
                ?.listFields
                ?.fields
                ?.filterIsInstance<FieldUIModel.Loading>()
                ?.let { observeLoadingFields(holder, it) { view } }
        }
    }
}
