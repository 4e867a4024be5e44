/*
 * Backs a call-logging form. init loads the collection metadata and publishes a CallLogger model
 * with the collection colour and the starting direction. onDirectionSelected changes that model's
 * direction, and onSaveCallLog validates the form and sends the call to the objects repository.
 * Screen state goes out through uiModel, and validation results go out through uiUpdate, so init
 * must succeed before the other methods are used.
 */
package com.jalrodex.android.ui.home.calllogger

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.home.calllogger.model.CallLoggerUIModel
import com.jalrodex.android.ui.home.calllogger.model.CallLoggerUIUpdate
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("EXPERIMENTAL_API_USAGE")
class CallLoggerViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    private val _uiUpdate = MutableLiveData<SingleEvent<CallLoggerUIUpdate>>()
    val uiUpdate: LiveData<SingleEvent<CallLoggerUIUpdate>>
        get() = _uiUpdate

    private val _uiModel = MutableLiveData<CallLoggerUIModel>()
    val uiModel: LiveData<CallLoggerUIModel>
        get() = _uiModel

    /**
     * This is set only when init succeeds, and onSaveCallLog reads it, so a save before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var objectId: String

    // -1 means no direction has been chosen yet
    @CallDirection
    private var selectedDirection = -1

    fun init(
        context: Context,
        collectionId: String,
        objectId: String,
        @CallDirection direction: Int
    ): Job = viewModelScope.launch {
        // If the metadata fails to load, nothing is stored and no model is posted.
        if (initializeCollectionMeta(context, collectionId)) {
            // The qualifier is needed because the objectId parameter shadows the property.
            this@CallLoggerViewModel.objectId = objectId
            selectedDirection = direction
            _uiModel.value = CallLoggerUIModel.CallLogger(
                requireCollectionConfig().color,
                selectedDirection
            )
        }
    }

    fun onSaveCallLog(
        subject: String,
        details: String
    ) {
        if (validateInput(subject, details)) {
            viewModelScope.launch {
                // The repository call runs on the IO dispatcher, and its result is handled back in
                // viewModelScope's main-thread context, where setting LiveData.value is allowed.
                withContext(appDispatchers.io) {
                    objectsRepository.logCall(
                        selectedDirection,
                        details,
                        requireCollectionConfig().collectionId,
                        objectId,
                        datastore.userId ?: ""
                    )
                }.also { (data, error) ->
                    data?.let {
                        // A non-null data part publishes LogCallSuccess, and a non-null error part
                        // goes to handleError.
                        _uiModel.value = CallLoggerUIModel.LogCallSuccess
                    }
                    error?.let {
                        handleError(it)
                    }
                }
            }
        }
    }

    fun onDirectionSelected(@CallDirection direction: Int) {
        selectedDirection = direction
        // The cast needs init to have posted a CallLogger model first; the same object is changed
        // in place and reposted so observers see the new direction.
        val logger = _uiModel.value as CallLoggerUIModel.CallLogger
        logger.direction = direction
        _uiModel.value = logger
    }

    /**
     * Returns true only when subject and details are non-empty and a direction is chosen. For
     * example, subject "Hi", direction 2 and empty details give a required message for details
     * only, so it returns false.
     */
    private fun validateInput(
        subject: String,
        details: String
    ): Boolean {

        val errorSubject: TextUIModel = if (subject.isEmpty()) {
            TextUIModel.Resource(R.string.general_input_field_required)
        } else TextUIModel.Empty

        val errorDirection: TextUIModel = if (selectedDirection == -1) {
            TextUIModel.Resource(R.string.general_input_field_required)
        } else TextUIModel.Empty

        val errorDetail: TextUIModel = if (details.isEmpty()) {
            TextUIModel.Resource(R.string.general_input_field_required)
        } else TextUIModel.Empty

        // All three results, Empty ones included, are sent on every attempt.
        _uiUpdate.value = oneOff(
            CallLoggerUIUpdate.ValidationError(
                errorSubject,
                errorDirection,
                errorDetail
            )
        )

        return errorSubject is TextUIModel.Empty &&
                errorDirection is TextUIModel.Empty &&
                errorDetail is TextUIModel.Empty
    }

}
