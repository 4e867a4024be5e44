/*
 * Builds the list of actions offered on an actions bottom sheet, filtered by the user's
 * permissions and by which contact fields are present. init first awaits the base class's
 * collection meta setup. getActions then loads the collection meta on the IO dispatcher, scans the
 * supplied field groups for phone, email and SMS values, and asks getAvailableActionIds for the
 * permitted ids. Those ids are mapped with the collection color into a UI model published through
 * uiState, and any returned error goes to handleError.
 */
package com.jalrodex.android.ui.actions

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.actions.model.ActionId
import com.jalrodex.android.ui.actions.model.ActionsBottomSheetUIModel
import com.jalrodex.android.ui.base.ActionHandler
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionsViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val uiMapper: ActionsUIMapper,
    private val permissionRepository: PermissionRepository
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Written only by getActions through value, which needs the main thread; viewModelScope's
     * default dispatcher provides it.
     */
    private val _uiState = MutableLiveData<ActionsBottomSheetUIModel>()
    val uiState: LiveData<ActionsBottomSheetUIModel> = _uiState

    /**
     * available actions in order displayed on the actions' menu bottom sheet
     */


    private val collectionActions = listOf(
        ActionId.EMAIL,
        ActionId.SMS,
        ActionId.LOG_CALL,
        ActionId.CHANGE_FIELD,
        ActionId.TAGS,
        ActionId.CAMPAIGNS,
        ActionId.SEQUENCES,
        ActionId.ACTION_TASKS,
        ActionId.TRASH
    )

    /**
     * CALL appears only in this list, so it is dropped in collection mode even when a phone field
     * exists.
     */
    private val quickViewActions = listOf(
        ActionId.CALL,
        ActionId.EMAIL,
        ActionId.SMS,
        ActionId.ACTION_TASKS,
        ActionId.LOG_CALL,
        ActionId.CAMPAIGNS,
        ActionId.SEQUENCES,
        ActionId.TAGS,
        ActionId.TRASH
    )

    /**
     * If initialization returns false, nothing is loaded and uiState keeps its previous value.
     */
    fun init(context: Context, collectionId: String, isQuickView: Boolean, customFields: List<List<Field>>): Job =
        viewModelScope.launch {
            val isInitialized: Boolean = super.initializeCollectionMeta(context, collectionId)
            if (isInitialized) {
                getActions(collectionId, isQuickView, customFields)
            }
        }

    /**
     * Launches a separate coroutine in viewModelScope, so joining the Job returned by init does
     * not wait for the actions to be published.
     */
    private fun getActions(collectionId: String, isQuickView: Boolean, customFields: List<List<Field>>) {
        viewModelScope.launch {
            // Meta and error are checked independently below, so if both are set, the UI is
            // updated and the error is also handled.
            val (meta, e) = withContext(appDispatchers.io) {
                objectsRepository.getCollectionMeta(collectionId)
            }
            if (meta != null) {
                // Each inner list is one group of fields, and a capability counts if any group
                // yields a value; an empty customFields leaves all three flags false, which
                // removes CALL, EMAIL and SMS.
                val hasPhoneField = customFields.any {
                    ActionHandler.run { it.getPhoneNumberToCall() } != null
                }
                val hasEmail = customFields.any {
                    ActionHandler.run { it.getEmailAddressesToMessage() }.isNotEmpty()
                }
                val hasSMSField = customFields.any {
                    ActionHandler.run { it.getSMSNumbersToMessage() }.isNotEmpty()
                }
                val availableActionIds = getAvailableActionIds(collectionId, isQuickView, hasPhoneField, hasEmail, hasSMSField)
                _uiState.value = uiMapper.map(requireCollectionConfig().color, availableActionIds)
            }
            if (e != null) {
                handleError(e)
            }
        }
    }

    /**
     * checking whether the action is available during runtime
     */
    @Suppress("ComplexCondition")
    fun getAvailableActionIds(collectionId: String, isQuickView: Boolean = false, hasPhoneField: Boolean, hasEmail: Boolean, hasSMSField: Boolean): List<ActionId> {
        // Permitted ids are collected here in check order; the final step reorders them.
        val availableActionIds = mutableListOf<ActionId>()

        if (hasPhoneField) {
            availableActionIds.add(ActionId.CALL)
        }

        if (permissionRepository.canEmail(collectionId) && hasEmail) {
            availableActionIds.add(ActionId.EMAIL)
        }

        if (permissionRepository.canSendSms() && hasSMSField) {
            availableActionIds.add(ActionId.SMS)
        }

        // LOG_CALL depends only on this id and has no permission check.
        if (collectionId == "0") {
            availableActionIds.add(ActionId.LOG_CALL)
        }

        if (permissionRepository.canEditCollection(collectionId)) {
            availableActionIds.add(ActionId.CHANGE_FIELD)
        }

        if (permissionRepository.canManageTags(collectionId)) {
            availableActionIds.add(ActionId.TAGS)
        }

        if (permissionRepository.canManageCampaigns(collectionId)) {
            availableActionIds.add(ActionId.CAMPAIGNS)
        }

        // Sequences need both the per-collection permission and the general one.
        if (permissionRepository.canManageSequence(collectionId) && permissionRepository.canManageSequences()) {
            availableActionIds.add(ActionId.SEQUENCES)
        }

        if (permissionRepository.canDelete(collectionId)) {
            availableActionIds.add(ActionId.TRASH)
        }

        if (permissionRepository.canSetTasks(collectionId)) {
            availableActionIds.add(ActionId.ACTION_TASKS)
        }

        // mapNotNull walks the template in order and keeps ids that were permitted, dropping any
        // not in the template. For example, permitted [CALL, EMAIL, TRASH, ACTION_TASKS] gives
        // [CALL, EMAIL, ACTION_TASKS, TRASH] in quick view and [EMAIL, ACTION_TASKS, TRASH]
        // otherwise.
        val actionOrderList = if (isQuickView) quickViewActions else collectionActions
        return actionOrderList.mapNotNull { id ->
            availableActionIds.find { it == id }
        }
    }
}
