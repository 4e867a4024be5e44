/*
 * Builds the home "today" screen: a scrolling page that embeds a TasksFragment task list, four
 * stat tiles, a past-due tasks link and sections shown or hidden by permission flags. initViews
 * sets each tile's fixed icon and label and wires the click handlers. Task taps store filters in
 * datastore and launch TasksActivity, while tile taps go to the view model. The view model drives
 * the screen through two observed streams: uiModel states go to render and one-shot events go to
 * handle. Loading starts in onViewCreated, pull-to-refresh reloads both the child list and the
 * view model, and the child reports back through the TasksFragment.Callback methods.
 */
package com.jalrodex.android.ui.home.today

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.objectlist.ObjectListActivity
import com.jalrodex.android.ui.home.taskcollection.TasksActivity
import com.jalrodex.android.ui.home.taskcollection.TasksFragment
import com.jalrodex.android.ui.home.today.model.ContactStat
import com.jalrodex.android.ui.home.today.model.Stat
import com.jalrodex.android.ui.home.today.model.TodayUIEvent
import com.jalrodex.android.ui.home.today.model.TodayUIModel
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.toggleVisibility

/**
 * Passed as the second argument to TasksFragment.createFragment for the embedded list.
 */
private const val TASKS_COUNT: Int = 3

class TodayFragment : BaseViewModelFragment<TodayViewModel>(clazz = TodayViewModel::class), TasksFragment.Callback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_today, container, false)
    }

    /**
     * Every view is looked up through requireView(), so this must run while the fragment has a
     * view.
     */
    override fun initViews() {
        // Highlight the toolbar once the content is scrolled away from the top
        requireView().findViewById<NestedScrollView>(R.id.scroll_view)?.setOnScrollChangeListener(View.OnScrollChangeListener { v, _, _, _, _ ->
            requireView().findViewById<Toolbar>(R.id.today_toolbar).isSelected = v.canScrollVertically(-1)
        })
        // Using replace keeps one TasksFragment in container_tasks, which the refresh handler
        // below finds by type.
        childFragmentManager.beginTransaction()
            .replace(R.id.container_tasks, TasksFragment.createFragment(true, TASKS_COUNT, R.integer.task_due_filter_now, R.integer.task_owner_filter_me))
            .commit()
        // The filters are written before the launch call, so they are already set when
        // TasksActivity starts; this entry uses OPEN with owner ME.
        requireView().findViewById<View>(R.id.tasks_touch_surface).setOnClickListener {
            datastore.taskDueFilter = TaskDueFilter.OPEN
            datastore.taskOwnerFilter = TaskOwnerFilter.ME
            TasksActivity.launchActivity(this)
        }
        // Every tile uses the same child ids (icon_iv, label_tv, count_tv, direction_iv,
        // change_tv). Only the fixed icon and label are set here; counts and changes come from
        // renderStat.
        requireView().findViewById<View>(R.id.new_contacts_stat).run {
            findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.ic_person_burst)
            findViewById<TextView>(R.id.label_tv).setText(R.string.today_content_new_contacts)
        }
        requireView().findViewById<View>(R.id.active_contacts_stat).run {
            findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.ic_person_active)
            findViewById<TextView>(R.id.label_tv).setText(R.string.today_content_active_contacts)
        }
        requireView().findViewById<View>(R.id.new_customers_stat).run {
            findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.ic_person_dollar)
            findViewById<TextView>(R.id.label_tv).setText(R.string.today_content_new_customers)
        }
        requireView().findViewById<View>(R.id.new_sales_stat).run {
            findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.ic_money_burst)
            findViewById<TextView>(R.id.label_tv).setText(R.string.today_content_new_sales)
        }
        // Each tile passes its own ContactStat to the view model; any navigation that results
        // arrives as a TodayUIEvent in handle.
        requireView().findViewById<View>(R.id.new_contacts_stat).run {
            setOnClickListener { viewModel.onContactStatTapped(ContactStat.NEW_CONTACTS) }
        }
        requireView().findViewById<View>(R.id.active_contacts_stat).run {
            setOnClickListener { viewModel.onContactStatTapped(ContactStat.ACTIVE_CONTACTS) }
        }
        requireView().findViewById<View>(R.id.new_customers_stat).run {
            setOnClickListener { viewModel.onContactStatTapped(ContactStat.NEW_CUSTOMERS) }
        }
        requireView().findViewById<View>(R.id.new_sales_stat).run {
            setOnClickListener { viewModel.onContactStatTapped(ContactStat.NEW_SALES) }
        }
        // Same flow as the tasks surface but with PAST_DUE, so the link opens past-due tasks owned
        // by ME.
        requireView().findViewById<TextView>(R.id.past_due_tasks_tv).setOnClickListener {
            datastore.taskDueFilter = TaskDueFilter.PAST_DUE
            datastore.taskOwnerFilter = TaskOwnerFilter.ME
            TasksActivity.launchActivity(this)
        }
        // The child list is refreshed first, then the view model reloads with isRefresh = true; if
        // no TasksFragment is attached, only the view model reloads.
        requireView().findViewById<SwipeRefreshLayout>(R.id.today_swipe_refresh).setOnRefreshListener {
            childFragmentManager.fragments.firstOrNull { it is TasksFragment }?.let {
                (it as TasksFragment).refresh()
            }
            viewModel.init(isRefresh = true)
        }
    }

    /**
     * super runs first so the base class subscriptions are still registered before the two streams
     * of this screen are observed.
     */
    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.uiEvents, ::handle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the first load, without isRefresh; the swipe handler passes isRefresh = true
        // instead.
        viewModel.init()
    }

    /**
     * A null event or null content falls to the null branch and does nothing.
     */
    private fun handle(event: SingleEvent<TodayUIEvent>?) {
        when (val uiEvent = event?.contentIfNotHandled) {
            is TodayUIEvent.ShowContactsScreen -> ObjectListActivity.launchActivity(this, "0", uiEvent.condition, false)
            null -> Unit
        }
    }

    /**
     * Loading hides the toolbar and scroll content behind the loading container. Refreshing only
     * turns on the swipe spinner and leaves current content in place. Content restores visibility
     * and fills every field.
     */
    private fun render(uiModel: TodayUIModel) {
        when (uiModel) {
            is TodayUIModel.Loading -> {
                // The spinner is cleared so a full Loading state does not also show the
                // pull-to-refresh indicator.
                requireView().findViewById<SwipeRefreshLayout>(R.id.today_swipe_refresh).isRefreshing = false
                requireView().findViewById<Toolbar>(R.id.today_toolbar).toggleVisibility(false)
                requireView().findViewById<NestedScrollView>(R.id.scroll_view).toggleVisibility(false)
                requireView().findViewById<View>(R.id.today_loading_container).toggleVisibility(true)
            }
            is TodayUIModel.Refreshing -> {
                requireView().findViewById<SwipeRefreshLayout>(R.id.today_swipe_refresh).isRefreshing = true
            }
            is TodayUIModel.Content -> {
                // Clears the spinner that a preceding Refreshing state turned on.
                requireView().findViewById<SwipeRefreshLayout>(R.id.today_swipe_refresh).isRefreshing = false
                requireView().findViewById<Toolbar>(R.id.today_toolbar).toggleVisibility(true)
                requireView().findViewById<NestedScrollView>(R.id.scroll_view).toggleVisibility(true)
                requireView().findViewById<View>(R.id.today_loading_container).toggleVisibility(false)
                requireView().findViewById<TextView>(R.id.tasks_size_tv).text = uiModel.tasksDueTodayCount.resolve(requireContext())
                renderStat(requireView().findViewById<View>(R.id.new_contacts_stat), uiModel.newContacts)
                renderStat(requireView().findViewById<View>(R.id.active_contacts_stat), uiModel.activeContacts)
                renderStat(requireView().findViewById<View>(R.id.new_customers_stat), uiModel.newCustomers)
                renderStat(requireView().findViewById<View>(R.id.new_sales_stat), uiModel.newSales)
                // An Empty title hides the link entirely. Any other title is resolved and the view
                // is set back to VISIBLE, so the link reappears after an earlier Empty render.
                if (uiModel.tasksPastDueTitle is TextUIModel.Empty) {
                    requireView().findViewById<TextView>(R.id.past_due_tasks_tv).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.past_due_tasks_tv).text = uiModel.tasksPastDueTitle.resolve(context = requireContext())
                    requireView().findViewById<TextView>(R.id.past_due_tasks_tv).visibility = View.VISIBLE
                }
                // The two flags hide the stats table and the task group independently; the tiles
                // above are still filled even when their table is hidden.
                requireView().findViewById<TableLayout>(R.id.stats_tbl).toggleVisibility(uiModel.canViewDashboard)
                requireView().findViewById<Group>(R.id.tasks_ui_group).toggleVisibility(uiModel.canViewTasks)
            }
        }
    }

    /**
     * A null stat hides the whole tile. NoChange shows only the count, and Change also shows the
     * icon from stat.icon and the change text. For example, after a Change render, a later
     * NoChange render hides the arrow and change text again.
     */
    private fun renderStat(statView: View, stat: Stat?) {
        if (stat == null) {
            statView.toggleVisibility(false)
            return
        }
        statView.toggleVisibility(true)
        statView.findViewById<TextView>(R.id.count_tv).text = stat.count.resolve(requireContext())
        if (stat is Stat.NoChange) {
            statView.findViewById<ImageView>(R.id.direction_iv).toggleVisibility(false)
            statView.findViewById<TextView>(R.id.change_tv).toggleVisibility(false)
        } else if (stat is Stat.Change) {
            statView.findViewById<ImageView>(R.id.direction_iv).setImageResource(stat.icon)
            statView.findViewById<TextView>(R.id.change_tv).text = stat.change.resolve(requireContext())
            statView.findViewById<ImageView>(R.id.direction_iv).toggleVisibility(true)
            statView.findViewById<TextView>(R.id.change_tv).toggleVisibility(true)
        }
    }

    /**
     * Called by the embedded TasksFragment when its data is loaded, and forwarded unchanged to the
     * view model.
     */
    override fun onDataFinishedLoading() {
        viewModel.onTasksFinishedLoading()
    }

    /**
     * The embedded list asks for a container height as a Float, which toInt truncates, so 412.8
     * becomes 412. The cast requires container_tasks to sit in a ConstraintLayout; otherwise it
     * throws ClassCastException.
     */
    override fun redraw(height: Float) {
        requireView().findViewById<FragmentContainerView>(R.id.container_tasks).apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                this.height = height.toInt()
            }
        }
    }

    /**
     * Returns the raw resource id of the placeholder animation for the light or the dark variant.
     */
    override fun getLottieLoaderView(isLight: Boolean): Int = if (isLight) R.raw.placeholder_today else R.raw.placeholder_today_dark

}
