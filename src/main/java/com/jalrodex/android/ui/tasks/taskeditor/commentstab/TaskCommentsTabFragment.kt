/*
 * Shows a task's comments with a toolbar, search view, empty view and floating action button, all
 * driven by the shared TaskEditorViewModel. Clicks and search input are forwarded to the view
 * model. The view model answers on two streams: one-shot updates go to handle, and CommentsUIModel
 * state goes to render. An editor update launches TextEditorActivity for a result, and
 * onActivityResult passes the returned TextEditorAction back to the view model. handle and render
 * touch synthetic views, so they need this fragment's view to exist.
 */
package com.jalrodex.android.ui.tasks.taskeditor.commentstab

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorViewModel
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentsUIModel
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.TaskCommentsTabUIUpdate
import com.jalrodex.android.ui.texteditor.TextEditorAction
import com.jalrodex.android.ui.texteditor.TextEditorActivity
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility
import kotlinx.android.synthetic.main.fragment_task_comments_tab.*

private const val EXTRA_TASK_ID = "Jalrodex:TASK_ID"
private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:PARENT_COLLECTION_ID"

/**
 * Marks the text editor's result in onActivityResult; results with any other request code are
 * ignored there.
 */
private const val REQUEST_CODE_TEXT_EDITOR = 9001

class TaskCommentsTabFragment : BaseSharedViewModelFragment<TaskEditorViewModel>(TaskEditorViewModel::class) {

    companion object {
        /**
         * Stores the task and parent collection ids in the arguments bundle, which Android keeps
         * when it recreates the fragment.
         */
        fun create(taskId: String, parentCollectionId: String) =
            TaskCommentsTabFragment().apply {
                arguments = bundleOf(
                    EXTRA_TASK_ID to taskId,
                    EXTRA_PARENT_COLLECTION_ID to parentCollectionId
                )
            }
    }

    /**
     * Built on first access; this one instance backs comments_rv and receives every list that
     * render submits.
     */
    private val adapter by lazy { CommentsAdapter(viewModel) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_task_comments_tab, container, false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK result from the text editor that carries data; a cancelled result
        // leaves the view model untouched.
        if (requestCode == REQUEST_CODE_TEXT_EDITOR && resultCode == Activity.RESULT_OK && data != null) {
            // If the response extra is missing, the let block is skipped.
            data.getParcelableExtra<TextEditorAction>("Jalrodex:TEXT_EDITOR_RESPONSE")?.let { textEditorAction ->
                viewModel.handleTextEditorAction(textEditorAction)
            }
        }
    }

    /**
     * Returning true marks the search item as consumed, and other items fall through to the base
     * handling; the toolbar listener in initViews calls this too.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == R.id.menu_comments_search) {
            viewModel.onSearchActionClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun initSubscriptions() {
        super.initSubscriptions()

        // Updates arrive as one-shot events; the UI model is state that is rendered again on each
        // emission.
        observe(viewModel.commentsTabUIUpdates, ::handle)
        observe(viewModel.commentsTabUIModel, ::render)
    }

    override fun initViews() {
        comments_toolbar.apply {
            // Navigation finishes the whole host activity, not just this tab.
            setNavigationOnClickListener { requireActivity().finish() }

            // Sends toolbar menu clicks through onOptionsItemSelected so both menu paths share one
            // handler.
            setOnMenuItemClickListener { item -> onOptionsItemSelected(item) }
        }
        comments_rv.adapter = adapter

        comments_fab.apply {
            setOnClickListener { viewModel.onFABActionClicked() }
        }
    }

    private fun launchTextEditor(update: TaskCommentsTabUIUpdate.ShowTextEditor) {
        // Passes the update's collection id, comment id, comment data and edit flag through to the
        // editor unchanged.
        val intent = TextEditorActivity.getIntent(
            requireContext(),
            update.parentCollectionId,
            "89",
            update.commentId,
            update.commentData,
            update.canEdit
        )
        // Started for a result so the edited text returns through onActivityResult under
        // REQUEST_CODE_TEXT_EDITOR.
        startActivityForResult(intent, REQUEST_CODE_TEXT_EDITOR)
    }

    private fun handle(uiUpdate: SingleEvent<TaskCommentsTabUIUpdate>?) {
        // Only content returned by getContentIfNotHandled is acted on; a null event or null
        // content does nothing.
        uiUpdate?.getContentIfNotHandled()?.let { update ->
            when (update) {
                is TaskCommentsTabUIUpdate.ShowTextEditor -> {
                    launchTextEditor(update)
                }
                is TaskCommentsTabUIUpdate.ShowSnackbar -> {
                    displaySnackbar(update.uiModel)
                }
                is TaskCommentsTabUIUpdate.ToggleSearch -> {
                    comments_search_view.enableSearch()
                }
            }
        }
    }

    private fun render(uiModel: CommentsUIModel) {
        // Color is applied in both states, so applyColor runs on every render.
        applyColor(uiModel.color)
        when (uiModel) {
            is CommentsUIModel.Comments -> {
                comments_rv.toggleVisibility(true)

                comments_empty_view.toggleVisibility(false)
                // Clears either empty indicator that an earlier Empty render may have shown.
                comments_search_view.setEmptyViewVisibility(false)

                comments_toolbar_count.text = uiModel.toolbarSubtext.resolve(requireContext())

                // The scroll back to the top runs after the diff is committed; the ?. skips it if
                // the synthetic view is null by then.
                adapter.submitList(uiModel.comments) {
                    comments_rv?.scrollToPosition(0)
                }
            }
            is CommentsUIModel.Empty -> {
                comments_rv.toggleVisibility(false)

                // isFiltered picks which indicator shows: the search view's empty view when a
                // filter matched nothing, the general empty view otherwise.
                if (uiModel.isFiltered) {
                    comments_search_view.setEmptyViewVisibility(true)
                } else {
                    comments_empty_view.toggleVisibility(true)
                }
            }
        }
    }

    private fun applyColor(@ColorInt color: Int) {
        comments_fab.backgroundTintList = ColorStateList.valueOf(color)

        comments_toolbar_title.setTextColor(color)

        // Called on each render, so the search view is set up again with the current color and the
        // same callbacks.
        comments_search_view.init(color, searchCallbacks)
    }

    /**
     * Turns search view events into filtering, where null clears the filter. This is a property
     * initializer, so it runs at construction, before any render reads it.
     */
    private val searchCallbacks = object : SearchView.Callbacks {
        override fun onSearchInput(searchQuery: String) {
            viewModel.filterComments(searchQuery)
        }

        override fun onKeyboardSearchAction(searchQuery: String) {
            viewModel.filterComments(searchQuery)
            // Submitting from the keyboard filters as typing does, then also hides the keyboard.
            requireActivity().hideKeyboard()
        }

        override fun onSearchClear() {
            viewModel.filterComments(null)
        }

        override fun onSearchClose() {
            requireActivity().hideKeyboard()
        }

        override fun onSearchClearAndClose() {
            viewModel.filterComments(null)
            requireActivity().hideKeyboard()
        }
    }
}
