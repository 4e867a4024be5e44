/*
 * Drives the screen for picking who a task is assigned to: the task owner, a user or a role. init
 * loads the collection metadata, then stores the response key and the owner's collection name and
 * publishes the persistent uiModel. getUsers and getRoles fetch lists off the main thread and push
 * the mapped lists as one-off updates. Each selection handler emits a SendAssignee update tagged
 * with responseKey, so init must have succeeded before any click.
 */
package com.jalrodex.android.ui.assign

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.roles.RolesRepositoryContract
import com.jalrodex.android.data.repository.users.UsersRepositoryContract
import com.jalrodex.android.ui.assign.model.AssignTaskUIModel
import com.jalrodex.android.ui.assign.model.AssignTaskUIUpdates
import com.jalrodex.android.ui.assign.model.Assignee
import com.jalrodex.android.ui.assign.model.AssigneeUIModel
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssignTaskViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val usersRepository: UsersRepositoryContract,
    private val rolesRepository: RolesRepositoryContract,
    private val uiMapper: AssignTaskUIMapper
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Transient commands such as showing a list or returning a choice go out wrapped in
     * SingleEvent, kept apart from the lasting screen state in _uiModel.
     */
    private val _uiUpdates: MutableLiveData<SingleEvent<AssignTaskUIUpdates>> = MutableLiveData()
    val uiUpdates: LiveData<SingleEvent<AssignTaskUIUpdates>> = _uiUpdates

    private val _uiModel = MutableLiveData<AssignTaskUIModel>()
    val uiModel: LiveData<AssignTaskUIModel> = _uiModel

    /**
     * Both are assigned only after initializeCollectionMeta returns true; a click handler called
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var responseKey: String
    private lateinit var taskObjCollectionName: String

    fun init(context: Context, collectionId: String,
             taskObjCollectionName: String?, responseKey: String) = viewModelScope.launch {
        // On failure nothing is stored and no uiModel is published, leaving the screen without its
        // color and owner label.
        if (initializeCollectionMeta(context, collectionId)) {
            this@AssignTaskViewModel.responseKey = responseKey
            // A null name becomes an empty string, so the owner label still formats.
            this@AssignTaskViewModel.taskObjCollectionName = taskObjCollectionName ?: ""

            _uiModel.value =
                AssignTaskUIModel(
                    color = requireCollectionConfig().color,
                    objectOwnerText = TextUIModel.Resource(
                        R.string.assign_task_content_task_owner,
                        taskObjCollectionName ?: ""
                    )
                )
        }
    }

    fun getUsers() = viewModelScope.launch {
        // The repository result is destructured into a response and an error; each is checked on
        // its own, so both branches can run for one call.
        val (usersReponse, ex) =
            withContext(appDispatchers.io) {
                usersRepository.getUsers()
            }

        usersReponse?.let {
            // Back on the main dispatcher after withContext, so setting value directly is allowed;
            // the collection color tints the mapped list.
            _uiUpdates.value = oneOff(uiMapper.mapUsers(requireCollectionConfig().color, it))
        }

        ex?.let { handleError(it) }
    }

    fun getRoles() = viewModelScope.launch {
        val (rolesReponse, ex) =
            withContext(appDispatchers.io) {
                rolesRepository.getRoles()
            }

        rolesReponse?.let {
            _uiUpdates.value = oneOff(uiMapper.mapRoles(requireCollectionConfig().color, it))
        }

        ex?.let { handleError(it) }
    }

    fun onItemClicked(view: View, item: AssigneeUIModel) {
        val id = item.id
        // Item names are TextUIModel values and need a Context to become plain strings.
        val name = item.name.resolve(view.context)

        val assignee =
            when (item) {
                is AssigneeUIModel.RoleUIModel -> Assignee.Role(id, name)
                is AssigneeUIModel.UserUIModel -> Assignee.User(id, name)
            }

        _uiUpdates.value = oneOff(AssignTaskUIUpdates.SendAssignee(responseKey, assignee))
    }

    fun onAssignUserClick() {
        _uiUpdates.value = oneOff(AssignTaskUIUpdates.ShowUserList)
    }

    fun onAssignRoleClick() {
        _uiUpdates.value = oneOff(AssignTaskUIUpdates.ShowRolesList)
    }

    fun onOwnerClicked(view: View) {

        // Rebuilds the same owner label shown in the uiModel, as a resolved string for the
        // assignee.
        val name =
            TextUIModel
                .Resource(R.string.assign_task_content_task_owner, taskObjCollectionName)
                .resolve(view.context)
        // The owner assignee always carries the fixed id "0", not an id taken from a list item.
        val assignee = Assignee.Owner("0", name)
        _uiUpdates.value = oneOff(AssignTaskUIUpdates.SendAssignee(responseKey, assignee))

    }
}
