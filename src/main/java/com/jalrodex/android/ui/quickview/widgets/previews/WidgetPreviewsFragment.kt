/*
 * Shows the widget previews of one object and lets the user reorder them, all driven by
 * WidgetPreviewsViewModel. onCreate passes the three required argument ids to viewModel.init.
 * initSubscriptions routes viewModel.uiModel to render, which switches between loading, list and
 * empty states, and viewModel.uiUpdates to handle, which turns one-off events into toolbar
 * changes, navigation, bottom sheets and activity launches. A ToggleSettings update enters or
 * leaves settings mode: it attaches or detaches the ItemTouchHelper so rows can be dragged, and
 * confirming sends the adapter's current order back to the view model. itemTouchHelper is lateinit
 * and is only created in initViews, so a ToggleSettings update or a drag that arrives before
 * initViews throws UninitializedPropertyAccessException.
 */
package com.jalrodex.android.ui.quickview.widgets.previews

import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.ui.actions.ActionsBottomSheet
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.home.calllogger.CallLoggerActivity
import com.jalrodex.android.ui.quickview.QuickViewFragment
import com.jalrodex.android.ui.quickview.QuickViewTabCallback
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIModel
import com.jalrodex.android.ui.quickview.widgets.previews.model.WidgetPreviewsUIUpdates
import com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorActivity
import com.jalrodex.android.ui.tasks.createtask.CreateTaskActivity
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType
import com.jalrodex.android.ui.tasks.taskdialog.AddTaskBottomSheet
import com.jalrodex.android.utils.DragAndDropItemCallback
import com.jalrodex.android.utils.OnDragStartListener
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.setPaddingDecoration
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility

/**
 * The adapter drives drags through the OnDragStartListener hook, and the view model handles back
 * navigation for both the toolbar arrow and onBackPressed.
 */
class WidgetPreviewsFragment : BaseViewModelFragment<WidgetPreviewsViewModel>(WidgetPreviewsViewModel::class), OnDragStartListener,
        FragmentHandler, ActionsBottomSheet.ActionsBottomSheetCallback {

    /**
     * Built on first access with the view model and this fragment as drag listener, so viewModel
     * must be usable by then. onResume, render, initViews and the confirm action all share this
     * one instance.
     */
    private val adapter: WidgetsAdapter by lazy {
        WidgetsAdapter(
                viewModel = viewModel,
                dragStartListener = this
        )
    }

    /**
     * Created in initViews but attached to the list only while settings mode is on, which is what
     * enables dragging.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Handed to the SearchView on every Content render. Clearing passes an empty query to
     * viewModel.filter, which is the same call that typing uses. Only the submit and close actions
     * hide the keyboard.
     */
    private val searchCallbacks = object : SearchView.Callbacks {
        override fun onSearchInput(searchQuery: String) {
            viewModel.filter(searchQuery)
        }

        override fun onKeyboardSearchAction(searchQuery: String) {
            requireActivity().hideKeyboard()
        }

        override fun onSearchClear() {
            viewModel.filter("")
        }

        override fun onSearchClose() {
            requireActivity().hideKeyboard()
        }

        override fun onSearchClearAndClose() {
            viewModel.filter("")
            requireActivity().hideKeyboard()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments. Each of the three ids is
        // mandatory, and a missing one throws a NullPointerException whose message names the key,
        // so the view model is never initialised with partial ids.
        requireArguments().let {
            viewModel.init(
                    context = requireContext(),
                    collectionId = it.getString("EXTRA_COLLECTION_ID")
                            ?: throw NullPointerException("EXTRA_COLLECTION_ID missing from Fragment arguments"),
                    parentCollectionId = it.getString("EXTRA_PARENT_COLLECTION_ID")
                            ?: throw NullPointerException("EXTRA_PARENT_COLLECTION_ID missing from Fragment arguments"),
                    objectId = it.getString("EXTRA_OBJECT_ID")
                            ?: throw NullPointerException("EXTRA_OBJECT_ID missing from Fragment arguments")
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_widget_previews, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Skips the reload on the first resume, when nothing has been submitted to the adapter
        // yet. On later resumes, for example after returning from a launched activity, it asks the
        // view model to reload.
        if (adapter.containsData()) {
            viewModel.reload(false)
        }
    }

    /**
     * Called on every Content render. The menu is inflated only while it is empty, so repeated
     * calls never duplicate items, and once inflated it is never removed here. When canEdit is
     * false and nothing was inflated, findItem returns null and the tint step is skipped.
     */
    private fun setupMenu(canEdit: Boolean, color: Int) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.widgets_toolbar)

        if (canEdit) {
            if (toolbar.menu.size() == 0) {
                toolbar.inflateMenu(R.menu.menu_widget_previews)
            }
        }

        toolbar.menu.findItem(R.id.menu_confirm)?.icon?.let { DrawableCompat.setTint(it, color) }

        toolbar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
        toolbar.setNavigationOnClickListener {
            // onBackNavigation returning false means the view model did not consume the press, so
            // the whole activity is closed.
            if (!viewModel.onBackNavigation()) {
                requireActivity().finish()
            }
        }
    }

    /**
     * Settings mode shows only the confirm item, and normal mode shows only search and settings.
     * The null-safe lookups make this a no-op while the menu is not inflated.
     */
    private fun setMenuItemsVisibility(settingsVisible: Boolean) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.widgets_toolbar)

        toolbar.menu.findItem(R.id.menu_confirm)?.isVisible = settingsVisible
        toolbar.menu.findItem(R.id.menu_search)?.isVisible = !settingsVisible
        toolbar.menu.findItem(R.id.menu_settings)?.isVisible = !settingsVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_search -> {
                viewModel.onSearchClick()
                true
            }
            R.id.menu_confirm -> {
                // adapter.orderedList reflects any rows the user dragged, so the view model
                // receives the order as currently shown.
                viewModel.onConfirmClick(adapter.orderedList)
                true
            }
            R.id.menu_settings -> {
                viewModel.onSettingsClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed(): Boolean {
        // Unlike the toolbar arrow, this never finishes the activity itself; the boolean is left
        // for the caller to act on.
        return viewModel.onBackNavigation()
    }

    override fun initSubscriptions() {
        super.initSubscriptions()

        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiUpdates, ::handle)
    }

    private fun handle(update: SingleEvent<WidgetPreviewsUIUpdates>?) {
        // A null event, or one whose content is null, is ignored.
        update?.contentIfNotHandled?.let {
            // The ExitWithDeleteResult branch casts the host activity to
            // QuickViewFragment.FragmentCallback, so hosting this fragment in another activity
            // makes that branch throw ClassCastException.
            when (it) {
                is WidgetPreviewsUIUpdates.ToggleSettings -> {
                    requireView().findViewById<Toolbar>(R.id.widgets_toolbar).title = it.title.resolve(requireContext())
                    // A null subtitle clears any subtitle left from before.
                    requireView().findViewById<Toolbar>(R.id.widgets_toolbar).subtitle = it.subtitle?.resolve(requireContext())

                    setMenuItemsVisibility(it.visible)
                    adapter.toggleSettingsVisibility(it.visible)

                    // Passing null detaches the helper, so rows stop being draggable as soon as
                    // settings mode ends.
                    itemTouchHelper.attachToRecyclerView(if (it.visible) requireView().findViewById<RecyclerView>(R.id.widgets_rv) else null)

                    // Starts the search at parentFragment, so a QuickViewTabCallback two levels up
                    // is found after one recursive step.
                    enabledEditMode(it.visible, parentFragment)

                    // The action button is hidden while settings are shown and shown again when
                    // they close.
                    requireView().findViewById<FloatingActionButton>(R.id.widget_preview_fab).toggleVisibility(!it.visible)
                }
                is WidgetPreviewsUIUpdates.ShowWidget -> {
                    // Uses the generated navigation directions, so the argument names here must
                    // match the navigation graph's action.
                    val action = WidgetPreviewsFragmentDirections.actionWidgetListToWidget(
                            modelRequestCollectionId = it.modelRequestCollectionId,
                            parentCollectionId = it.parentCollectionId,
                            parentObjectId = it.parentObjectId,
                            widgetKey = it.widgetKey,
                            parentObjectLabel = it.parentObjectLabel
                    )
                    findNavController().navigate(action)
                }
                is WidgetPreviewsUIUpdates.ShowDropdownEditor -> launchDropdownEditor(it.parentCollectionId, it.subscriptionId, it.objectId)
                is WidgetPreviewsUIUpdates.ShowActionsBottomSheet -> launchActionBottomSheet(it.collectionId)
                is WidgetPreviewsUIUpdates.ShowCallLogger -> launchCallLogger(it.collectionId, it.objectId)
                is WidgetPreviewsUIUpdates.ExitWithDeleteResult -> {
                    (requireActivity() as QuickViewFragment.FragmentCallback).onDeleteObject(it.objectId)
                }
                is WidgetPreviewsUIUpdates.ShowAddTaskDialog -> launchAddTaskDialog(it.collectionId, it.objectLabel)
                is WidgetPreviewsUIUpdates.ShowCreateTaskScreen -> launchCreateTaskActivity(it.collectionId, it.taskType, it.objectId, it.objectLabel)
                is WidgetPreviewsUIUpdates.ToggleSearch -> toggleSearch(it.show)
            }
        }
    }

    /** This method looks for a parent that implements [QuickViewTabCallback]. It will throw an error if none is found. */
    private fun enabledEditMode(enabled: Boolean, parent: Fragment?) {
        // Walks up the parentFragment chain one level per call until the first ancestor that is a
        // QuickViewTabCallback.
        if (parent is QuickViewTabCallback) {
            parent.enabledEditMode(enabled)
        } else {
            enabledEditMode(enabled, parent?.parentFragment)
        }
    }

    private fun launchActionBottomSheet(collectionId: String) {
        // viewModel::handleAction receives the chosen action. A new sheet is built on every call
        // but is thrown away if one with the same tag is already in the child fragment manager, so
        // repeated events open at most one sheet.
        val actionsBottomSheet = ActionsBottomSheet.createFragment(collectionId, true, viewModel::handleAction)
        with(childFragmentManager) {
            if (findFragmentByTag("Jalrodex:ACTION_BOTTOM_SHEET") != null || actionsBottomSheet.isAdded) {
                return
            }

            actionsBottomSheet.show(this, "Jalrodex:ACTION_BOTTOM_SHEET")
        }
    }

    override fun getCustomFieldsForCurrentObject(): List<List<Field>> {
        // Answers entirely from the view model's currently selected widgets.
        return viewModel.getCustomFieldsFromSelectedWidgets()
    }

    private fun launchAddTaskDialog(collectionId: String, objectLabel: String) {
        // objectLabel is captured in the callback so the view model gets it back together with the
        // chosen task type.
        val addTaskBottomSheet = AddTaskBottomSheet.createFragment(collectionId) { taskType ->
            viewModel.onTaskTypeSelected(taskType, objectLabel)
        }

        with(childFragmentManager) {
            // Uses the same duplicate guard as the actions sheet, under its own tag.
            if (findFragmentByTag("Jalrodex:ADD_TAGS") != null || addTaskBottomSheet.isAdded) {
                return
            }

            addTaskBottomSheet.show(this, "Jalrodex:ADD_TAGS")
        }
    }

    private fun launchCreateTaskActivity(collectionId: String, @CreateTaskType taskType: Int, objectId: String, objectLabel: String) {
        // The single object id is wrapped in a set, and this fragment is passed as the parent
        // together with the request code.
        CreateTaskActivity.launchActivity(this, 9006, collectionId, taskType, setOf(objectId), objectLabel)
    }

    private fun launchCallLogger(collectionId: String, objectId: String) {
        // Launched from the host activity without a request code.
        CallLoggerActivity.launchActivity(requireActivity(), collectionId, objectId)
    }

    /**
     * The caller passes the event's parentCollectionId as collectionId, and it is forwarded as
     * parentCollectionId. The single object is wrapped in a one-element list, and no group is
     * given.
     */
    private fun launchDropdownEditor(collectionId: String, subscriptionId: String, objectId: String) {
        SubscriptionEditorActivity.launchActivity(
                parent = this,
                requestCode = 9007,
                subscriptionId = subscriptionId,
                parentCollectionId = collectionId,
                objectIds = arrayListOf(objectId),
                groupId = null
        )
    }

    private fun render(uiModel: WidgetPreviewsUIModel) {
        // Loading hides the content and shows the spinner. Both Content kinds first set up the
        // toolbar, menu, search, title and button, then handle their own list or empty state.
        when (uiModel) {
            is WidgetPreviewsUIModel.Loading -> {
                requireView().findViewById<CoordinatorLayout>(R.id.widget_content_container)?.toggleVisibility(false)
                requireView().findViewById<View>(R.id.loading_container).toggleVisibility(true)
            }
            is WidgetPreviewsUIModel.Content -> {
                setupToolbar(uiModel.color)
                setupMenu(uiModel.canEdit, uiModel.color)
                // Every Content render resets the menu to normal mode, hiding confirm and showing
                // search and settings.
                setMenuItemsVisibility(false)

                with(requireView().findViewById<SearchView>(R.id.search_view)) {
                    init(uiModel.color, searchCallbacks)
                }

                requireView().findViewById<Toolbar>(R.id.widgets_toolbar).title = uiModel.title.resolve(requireContext())

                requireView().findViewById<FloatingActionButton>(R.id.widget_preview_fab).run {
                    backgroundTintList = ColorStateList.valueOf(uiModel.color)
                    toggleVisibility(true)
                }

                if (uiModel is WidgetPreviewsUIModel.Content.Widgets) {
                    setupMenu(uiModel.canEdit, uiModel.color)

                    requireView().findViewById<TextView>(R.id.empty_view).toggleVisibility(false)
                    requireView().findViewById<SearchView>(R.id.search_view).setEmptyViewVisibility(false)

                    // The list, container and spinner are only swapped in the submitList commit
                    // callback, so the spinner stays visible until the new list has been applied.
                    adapter.submitList(uiModel.widgetPreviews) {
                        requireView().findViewById<RecyclerView>(R.id.widgets_rv).toggleVisibility(true)
                        requireView().findViewById<CoordinatorLayout>(R.id.widget_content_container)?.toggleVisibility(true)
                        requireView().findViewById<View>(R.id.loading_container).toggleVisibility(false)
                    }.also {
                        // Runs right after submitList returns, not after the commit, and forces
                        // every row to rebind, for example to reflect settings visibility.
                        adapter.notifyDataSetChanged()
                    }
                } else if (uiModel is WidgetPreviewsUIModel.Content.Empty) {
                    // Passing false never inflates the menu. A menu inflated by an earlier render
                    // stays.
                    setupMenu(false, uiModel.color)

                    requireView().findViewById<RecyclerView>(R.id.widgets_rv).toggleVisibility(false)

                    // Only one empty state shows. A filter with no matches (isFiltered true) shows
                    // the SearchView's empty view, and an unfiltered empty result shows
                    // empty_view.
                    requireView().findViewById<TextView>(R.id.empty_view).toggleVisibility(!uiModel.isFiltered)
                    requireView().findViewById<SearchView>(R.id.search_view).setEmptyViewVisibility(uiModel.isFiltered)

                    requireView().findViewById<CoordinatorLayout>(R.id.widget_content_container)?.toggleVisibility(true)
                    requireView().findViewById<View>(R.id.loading_container).toggleVisibility(false)
                }
            }
        }
    }

    private fun setupToolbar(color: Int) {
        // If setting the colour throws Resources.NotFoundException, the title falls back to the
        // app's color_primary.
        try {
            requireView().findViewById<Toolbar>(R.id.widgets_toolbar).setTitleTextColor(color)
        } catch (e: Resources.NotFoundException) {
            requireView().findViewById<Toolbar>(R.id.widgets_toolbar).setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.color_primary))
        }

        // Deferred until the list has been laid out. Each Content render sets the listener again,
        // replacing the previous one; a view destroyed in the meantime gets none.
        requireView().findViewById<RecyclerView>(R.id.widgets_rv).post {
            // The app bar is marked selected whenever the list can still scroll up, that is, when
            // it is not at the very top.
            view?.findViewById<RecyclerView>(R.id.widgets_rv)?.setOnScrollChangeListener { v, _, _, _, _ ->
                requireView().findViewById<AppBarLayout>(R.id.widgets_appbar).isSelected = v.canScrollVertically(-1)
            }
        }
    }

    /**
     * The else branch covers exactly show being false.
     */
    private fun toggleSearch(show: Boolean) {
        if (show) {
            requireView().findViewById<SearchView>(R.id.search_view).enableSearch()
        } else if (!show) {
            requireView().findViewById<SearchView>(R.id.search_view).disableSearch()
        }
    }

    override fun initViews() {
        // The drag callback works on the adapter directly, so drops reorder the same data that
        // orderedList later reports.
        val callback = DragAndDropItemCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)

        // Both ids and the adapter setup rely on requireView, so this must run after onCreateView
        // has returned a view.
        requireView().findViewById<RecyclerView>(R.id.widgets_rv).adapter = adapter

        val listBottomMargin = requireContext().resources.getDimensionPixelSize(R.dimen.list_margin_bottom)
        // Adds list_margin_bottom pixels of space after the list's content.
        requireView().findViewById<RecyclerView>(R.id.widgets_rv).setPaddingDecoration(null, listBottomMargin)

        requireView().findViewById<FloatingActionButton>(R.id.widget_preview_fab).setOnClickListener {
            viewModel.onActionFABClicked()
        }
    }

    /**
     * The adapter calls this when a row's drag is triggered, and it only has an effect while the
     * helper is attached in settings mode.
     */
    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }
}
