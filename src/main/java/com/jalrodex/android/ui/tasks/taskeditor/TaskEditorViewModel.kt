/*
 * Drives the comments tab of a task editor screen. Once collection meta is ready, it loads the
 * task's comments into a full list and a search-filtered list, and publishes them as LiveData
 * models together with a header model that holds the total count. init must run first, because it
 * sets taskId and the collection config that every later call reads. Edit and create results from
 * the text editor go to the repository and then trigger a full refetch. Delete instead removes the
 * comment from the UI at once and enqueues background work, with a snackbar whose undo cancels
 * that work and restores the earlier models.
 */
package com.jalrodex.android.ui.tasks.taskeditor

import android.content.Context
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.comments.CommentsRepositoryContract
import com.jalrodex.android.data.repository.comments.model.Comment
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.TaskCommentsTabUIMapper
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentUIModel
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.CommentsUIModel
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.model.TaskCommentsTabUIUpdate
import com.jalrodex.android.ui.tasks.taskeditor.model.TaskEditorUIModel
import com.jalrodex.android.ui.texteditor.TextEditorAction
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Relies on the CollectionViewModel base for appDispatchers, datastore, requireCollectionConfig,
 * handleError, buildWorkRequest and cancelWorkManagerTask.
 */
class TaskEditorViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val commentsRepository: CommentsRepositoryContract,
    private val uiMapper: TaskCommentsTabUIMapper
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Set only by init; as a lateinit property, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var taskId: String

    /**
     * One-off commands such as opening the editor, toggling search or showing a snackbar, each
     * wrapped with oneOff.
     */
    private val _commentsTabUIUpdates = MutableLiveData<SingleEvent<TaskCommentsTabUIUpdate>>()
    val commentsTabUIUpdates: LiveData<SingleEvent<TaskCommentsTabUIUpdate>> = _commentsTabUIUpdates
    private val _commentsTabUIModel = MutableLiveData<CommentsUIModel>()
    val commentsTabUIModel: LiveData<CommentsUIModel> = _commentsTabUIModel
    /**
     * Header model; its commentsCount always comes from unfilteredComments, so searching never
     * changes it.
     */
    private val _uiModel = MutableLiveData<TaskEditorUIModel>()
    val uiModel: LiveData<TaskEditorUIModel> = _uiModel

    /**
     * Both lists are changed in place and never reassigned; filteredComments is always derived
     * from unfilteredComments and currentSearchQuery.
     */
    private val unfilteredComments: MutableList<Comment> = mutableListOf()
    private val filteredComments: MutableList<Comment> = mutableListOf()

    val currentSearchQuery = ObservableField<String>("")

    /**
     * Comments are fetched only when initializeCollectionMeta returns true; otherwise no model is
     * published.
     */
    fun init(context: Context, collectionId: String, taskId: String) = viewModelScope.launch {
        this@TaskEditorViewModel.taskId = taskId
        val isMetaInfoReady = initializeCollectionMeta(context, collectionId)
        if (isMetaInfoReady) {
            getTaskComments(false)
        }
    }

    /**
     * Runs the repository call on the io dispatcher and destructures the returned pair. The result
     * check and the error check are independent, so a pair carrying both would update the UI and
     * also report the error.
     */
    private suspend fun getTaskComments(isRefresh: Boolean = false) {
        val (result, err) = withContext(appDispatchers.io) {
            commentsRepository.getTaskComments(taskId)
        }

        if (result != null) {
            unfilteredComments.clear()
            unfilteredComments += result

            filteredComments.clear()
            // Reapplies the active query so that a refetch after an edit keeps the user's search
            // in place.
            filteredComments += commentsMatching(currentSearchQuery.get())
            updateUI(isRefresh, true)
        }

        if (err != null) {
            handleError(err)
        }
    }

    private fun updateUI(isRefresh: Boolean, renderTabView: Boolean = false) {
        // Null and the empty string both mean that no search is applied.
        val searchApplied = !currentSearchQuery.get().isNullOrEmpty()
        _commentsTabUIModel.value = uiMapper.map(
            color = requireCollectionConfig().color,
            comments = filteredComments,
            isFiltered = searchApplied
        )

        if (renderTabView) {
            _uiModel.value = TaskEditorUIModel(
                color = requireCollectionConfig().color,
                taskId = taskId,
                commentsCount = unfilteredComments.size,
                isRefresh = isRefresh
            )
        }
    }

    /**
     * Only SentCommentUIModel entries open with canEdit true; other comment kinds open read-only.
     */
    fun onCommentClicked(view: View, comment: CommentUIModel) {
        _commentsTabUIUpdates.value = oneOff(
            TaskCommentsTabUIUpdate.ShowTextEditor(
                commentId = comment.id,
                commentData = comment.note.resolve(view.context),
                parentCollectionId = requireCollectionConfig().collectionId,
                parentObjectId = taskId,
                canEdit = comment is CommentUIModel.SentCommentUIModel
            )
        )
    }

    /**
     * Leaves out commentId and commentData, so the editor opens with no existing comment.
     */
    fun onFABActionClicked() {
        _commentsTabUIUpdates.value = oneOff(
            TaskCommentsTabUIUpdate.ShowTextEditor(
                parentCollectionId = requireCollectionConfig().collectionId,
                parentObjectId = taskId
            )
        )
    }

    fun onSearchActionClicked() {
        _commentsTabUIUpdates.value = oneOff(TaskCommentsTabUIUpdate.ToggleSearch(true))
    }

    /**
     * A null query is stored as "". updateUI runs with renderTabView false, so only the list model
     * changes and the header count stays at the full total.
     */
    fun filterComments(query: String?) {
        currentSearchQuery.set(query.orEmpty())

        filteredComments.clear()
        filteredComments += commentsMatching(query)

        updateUI(false)
    }

    /**
     * An empty query returns unfilteredComments itself. Example: the query "FIX" matches a note
     * "needs fix" because the match ignores case.
     */
    private fun commentsMatching(query: String?): List<Comment> = when {
        query.isNullOrEmpty() -> unfilteredComments
        else -> unfilteredComments.filter {
            it.note.contains(
                query,
                ignoreCase = true
            )
        }
    }

    /**
     * Unrecognised action types do nothing. A missing id, text or userId makes the coroutine
     * return silently.
     */
    fun handleTextEditorAction(action: TextEditorAction) = viewModelScope.launch {
        // action types: 1 = edit, 2 = delete, 3 = create
        when (action.actionType) {
            1 -> {
                val commentId = action.objectId ?: return@launch
                val comment = action.objectText ?: return@launch
                val (result, err) = withContext(appDispatchers.io) {
                    commentsRepository.editComment(commentId, comment)
                }

                if (result != null) {
                    // refetch everything and update UI
                    getTaskComments(true)
                }

                if (err != null) {
                    handleError(err)
                }
            }

            3 -> {
                // Creating a comment needs a stored user id; the new comment is attached to this
                // view model's taskId.
                val userId = datastore.userId ?: return@launch
                val comment = action.objectText ?: return@launch
                val (result, err) = withContext(appDispatchers.io) {
                    commentsRepository.addComment(
                        userId,
                        taskId,
                        comment
                    )
                }

                if (result != null) {
                    // refetch everything and update UI
                    getTaskComments(true)
                }

                if (err != null) {
                    handleError(err)
                }
            }

            2 -> {
                val objectId = action.objectId ?: return@launch
                // The deleted comment leaves the full list right away, so the count set below
                // already excludes it before the background delete runs; Undo puts it back.
                val removedComments = unfilteredComments.withIndex().filter { it.value.id == objectId }
                unfilteredComments.removeIf {
                    it.id == objectId
                }

                // Both current models are captured before any change so the snackbar's Undo can
                // republish them unchanged.
                val previousCommentsUIModel = _commentsTabUIModel.value as CommentsUIModel.Comments
                val previousUIModel = _uiModel.value!!

                val comments = previousCommentsUIModel.comments.toMutableList()
                // If the comment is not in the displayed list, the method returns before any work
                // is enqueued or the UI is updated.
                val commentToDelete = comments.find { it.id == objectId } ?: return@launch

                comments.remove(commentToDelete)

                enqueueDeleteComment(
                    previousUIModel,
                    previousCommentsUIModel,
                    commentToDelete,
                    removedComments
                )

                // The list model is rebuilt from the edited UI models, without a refetch; the
                // header count below is one lower for each removed comment.
                val searchApplied = !currentSearchQuery.get().isNullOrBlank()
                _commentsTabUIModel.value = uiMapper.mapUIModels(
                    color = requireCollectionConfig().color,
                    comments = comments,
                    isFiltered = searchApplied
                )
                _uiModel.value = previousUIModel.copy(
                    commentsCount = unfilteredComments.size,
                    isRefresh = true
                )
            }
        }
    }

    /**
     * Builds the delete work request and emits a snackbar whose Undo reverses the optimistic
     * removal.
     */
    private fun enqueueDeleteComment(
        previousUIModel: TaskEditorUIModel,
        previousCommentsUIModel: CommentsUIModel,
        removeCommentUIModel: CommentUIModel,
        removedComments: List<IndexedValue<Comment>>
    ) {
        // The returned id is kept by the Undo action so it can cancel this specific request.
        val workID = buildWorkRequest(
            "Jalrodex:DELETE_OBJECT",
            listOf(removeCommentUIModel.id)
        ) {
            putString("Jalrodex:COLLECTION_ID", "89")
        }

        val snackbar = SnackbarUIModel(
            message = TextUIModel.Resource(R.string.comments_dialog_deleted),
            actionLabel = TextUIModel.Resource(R.string.common_dialog_undo),
            action = {
                cancelWorkManagerTask(workID)
                removedComments.forEach { unfilteredComments.add(it.index, it.value) }

                _commentsTabUIModel.value = previousCommentsUIModel
                _uiModel.value = previousUIModel.copy(
                    isRefresh = true
                )
            },
            colorRes = requireCollectionConfig().colorRes
        )

        // The snackbar goes out through the same one-off channel as the other tab commands.
        _commentsTabUIUpdates.value = oneOff(TaskCommentsTabUIUpdate.ShowSnackbar(snackbar))
    }
}
