/*
 * Supplies the editor's two tab fragments to a ViewPager2.
 */
package com.jalrodex.android.ui.tasks.taskeditor

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.TaskCommentsTabFragment
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.TaskDetailsTabFragment

internal class TaskEditorTabsAdapter(
        fragment: Fragment,
        val taskId: String,
        val parentCollectionId: String
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = TASK_TAB_SIZE

    /**
     * Position 0 is the details tab and position 1 is the comments tab. getItemCount is 2, so the
     * pager never asks for any other position. The default item id equals the position, which the
     * parent's "f" + index tag lookup relies on.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> TaskDetailsTabFragment.create(taskId, parentCollectionId)
        1 -> TaskCommentsTabFragment.create(taskId, parentCollectionId)
        else -> throw IllegalStateException()
    }

    companion object {
        private const val TASK_TAB_SIZE = 2
    }
}
