/*
 * Shows a task as two tabs, details and comments, in a ViewPager2 that is kept in sync with a
 * TabLayout. On creation it starts the shared view model with the collection and task ids from the
 * nav args. Each non-null UI model it observes either rebuilds the pager and tabs or, on a
 * refresh, updates only the comments badge. The selected tab is saved to the datastore on pause
 * and restored after each rebuild. Back presses go to the visible tab's fragment when that
 * fragment handles them.
 */
package com.jalrodex.android.ui.tasks.taskeditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.tasks.taskeditor.model.TaskEditorUIModel
import com.jalrodex.android.utils.createUpdateBadge
import com.jalrodex.android.utils.getSelectedColorStates
import com.jalrodex.android.utils.observe
import kotlinx.android.synthetic.main.fragment_tasks_editor.view.*

class TaskEditorFragment : BaseSharedViewModelFragment<TaskEditorViewModel>(TaskEditorViewModel::class),
        FragmentHandler {
    private val args by navArgs<TaskEditorFragmentArgs>()

    // Kept so the previous mediator can be detached before a rebuild attaches a new one to the
    // same tabs and pager.
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.init(requireContext(), args.collectionId, args.taskId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_tasks_editor, container, false)

    // Saves the visible tab index so that the next rebuild in initViews can restore it.
    override fun onPause() {
        super.onPause()
        requireView().task_editor_pager.let {
            datastore.taskEditorTab = it.currentItem
        }
    }

    // Setup happens in the private overload below, driven by UI models from the view model, not in
    // this base-class hook.
    override fun initViews() {
        // no-op
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiModel) { render(it) }
    }

    private fun initViews(
            @ColorInt color: Int,
            taskId: String,
            commentsCount: Int,
            isCommentRefresh: Boolean
    ) {
        // On a refresh only the badge on tab 1 (comments) changes; the adapter, the mediator and
        // the current page are left untouched.
        if (isCommentRefresh) {
            requireView().task_editor_tabs.getTabAt(1)?.createUpdateBadge(color, commentsCount)
        } else {
            // With two tabs, a limit of 1 keeps the neighbouring page built, so both tab fragments
            // stay alive while swiping.
            requireView().task_editor_pager.offscreenPageLimit = 1
            requireView().task_editor_pager.adapter =
                    TaskEditorTabsAdapter(this, taskId, viewModel.requireCollectionConfig().collectionId)
            requireView().task_editor_tabs.let { tabs ->
                tabs.setSelectedTabIndicatorColor(color)
                tabs.tabGravity = TabLayout.GRAVITY_FILL
                tabs.setTabTextColors(getSelectedColorStates(requireContext(), color, R.color.color_on_surface))
            }
            tabLayoutMediator?.detach()
            // The strategy runs per tab on attach: position 0 gets the details title, and position
            // 1 gets the comments title and a badge built from color and commentsCount.
            tabLayoutMediator = TabLayoutMediator(requireView().task_editor_tabs, requireView().task_editor_pager,
                    TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                        when (position) {
                            0 -> tab.setText(R.string.task_editor_content_details)
                            1 -> {
                                tab.createUpdateBadge(color, commentsCount)
                                tab.setText(R.string.task_editor_content_comments)
                            }
                        }
                    }).also { it.attach() }
            // Jumps to the saved tab without a smooth-scroll animation; the pager needs the
            // adapter set first for this index to apply.
            requireView().task_editor_pager.setCurrentItem(datastore.taskEditorTab, false)
        }
    }

    // A null UI model is ignored, so the views keep their current state.
    private fun render(uiModel: TaskEditorUIModel?) {
        uiModel?.apply {
            initViews(color, taskId, commentsCount, isRefresh)
        }
    }

    override fun onBackPressed(): Boolean {
        val currentPageIndex = requireView().task_editor_pager.currentItem
        // FragmentStateAdapter tags each page "f" + its item id, which is its position here; the
        // child list itself is in creation order, not pager order.
        run {
            val currentPage = childFragmentManager.findFragmentByTag("f$currentPageIndex")
            if (currentPage is FragmentHandler) {
                return currentPage.onBackPressed()
            }
        }
        // Returns false when no page has the tag or the page is not a FragmentHandler, so the
        // activity falls back to default back handling.
        return false
    }
}
