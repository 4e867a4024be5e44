/*
 * Loads a task's completion template, shows its form fields, lets the user edit open fields (list
 * selections and date-only values), and on save turns the valid inputs into a completion result.
 * init must run first: it records taskId, loads collection meta, fetches the template on the io
 * dispatcher, then publishes Content or Empty. A click on an open field stores it as the selected
 * field, and the option and date callbacks then rewrite that field in the UI model. Each rewrite
 * uses the field's position in originalFields, which matches the displayed list because init maps
 * fields one-to-one in order.
 */
package com.jalrodex.android.ui.tasks.taskeditor.outcome

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsMapper
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIUpdate
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskCompletion
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskOutcomeUIModel
import com.jalrodex.android.ui.tasks.taskeditor.outcome.model.TaskOutcomeUIUpdate
import com.jalrodex.android.utils.replace
import java.time.ZonedDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskOutcomeViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val tasksRepository: TasksRepositoryContract,
    private val fieldsUIMapper: FieldsUIMapper,
    private val objectsMapper: ObjectsMapper,
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Set only when the template has formFields; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var originalFields: List<Field>
    private lateinit var taskId: String

    private val _fieldsUIUpdates = MutableLiveData<SingleEvent<FieldsUIUpdate>>()
    val fieldsUIUpdates: LiveData<SingleEvent<FieldsUIUpdate>> = _fieldsUIUpdates

    private val _uiUpdates = MutableLiveData<SingleEvent<TaskOutcomeUIUpdate>>()
    val uiUpdate: LiveData<SingleEvent<TaskOutcomeUIUpdate>> = _uiUpdates

    private val _uiModel = MutableLiveData<TaskOutcomeUIModel>()
    val uiModel: LiveData<TaskOutcomeUIModel> = _uiModel

    /**
     * Set by onOpenFieldClicked; the option and date callbacks read it, so they must follow a
     * click or they throw.
     */
    private lateinit var selectedOpenFieldUIModel: FieldUIModel.Open

    /**
     * taskId is set before the meta lookup, so a save after a failed lookup still closes with it.
     */
    fun init(context: Context, collectionId: String, taskId: String) = viewModelScope.launch {
        this@TaskOutcomeViewModel.taskId = taskId

        // When collection meta can't be loaded, no UI model is published at all.
        if (!initializeCollectionMeta(context, collectionId)) {
            return@launch
        }

        // Template and error come back as a pair, so both cases below are checked independently.
        val (template, error) = withContext(appDispatchers.io) {
            tasksRepository.getTaskCompletionTemplate(taskId)
        }

        template?.formFields?.let { formFields ->
            this@TaskOutcomeViewModel.originalFields = formFields
            val fields = formFields.map {
                fieldsUIMapper.map(it, requireCollectionConfig().color)
            }
            _uiModel.value = TaskOutcomeUIModel.Content(
                color = requireCollectionConfig().color,
                formFields = fields,
            )
        }

        // An error publishes Empty even if Content was set just above, so the error state always
        // wins.
        if (error != null) {
            handleError(error)
            _uiModel.value = TaskOutcomeUIModel.Empty(color = requireCollectionConfig().color)
        }
    }

    fun onOpenFieldClicked(fieldUIModel: FieldUIModel.Open) {
        selectedOpenFieldUIModel = fieldUIModel
        // The update is wrapped as a SingleEvent so observers handle it once rather than again on
        // resubscription.
        _fieldsUIUpdates.value = fieldsUIMapper
            .mapOpenUIUpdates(fieldUIModel, requireCollectionConfig().collectionId)
            .oneOff()
    }

    fun onOptionFieldOptionSelected(selectedIds: List<String>) {
        // The index comes from originalFields but is applied to the displayed formFields, which
        // relies on both lists keeping init's order.
        val fieldToBeReplacedIndex = originalFields.indexOfFirst {
            it.meta.id == selectedOpenFieldUIModel.fieldId
        }
        val uiModel = _uiModel.value
        if (uiModel is TaskOutcomeUIModel.Content) {
            // Looked up before the kind check below, so the selected field must be a Select in
            // originalFields or this throws.
            val select = field<Field.Select>(selectedOpenFieldUIModel.fieldId)
            // Only List fields get a new display value and selectedIds; any other open field is
            // put back unchanged.
            val enrichedFieldSelected = when (selectedOpenFieldUIModel) {
                is FieldUIModel.Open.List -> (selectedOpenFieldUIModel as FieldUIModel.Open.List)
                    .copy(
                        value = objectsMapper.mapSelectFieldDisplayValue(
                            options = select.options,
                            selectedIds = selectedIds,
                        ),
                        selectedIds = selectedIds.toMutableList(),
                    )

                else -> selectedOpenFieldUIModel
            }
            // copy keeps the color and replaces just the one field at the computed index.
            _uiModel.value = uiModel.copy(
                formFields = uiModel.formFields.replace(
                    fieldToBeReplacedIndex,
                    enrichedFieldSelected
                )
            )
        }
    }

    fun onDateOnlyFieldSet(time: ZonedDateTime?) {
        val fieldToBeReplacedIndex = originalFields.indexOfFirst {
            it.meta.id == selectedOpenFieldUIModel.fieldId
        }
        val uiModel = _uiModel.value
        if (uiModel is TaskOutcomeUIModel.Content) {
            // A null time clears both the displayed value and the stored time; a field that isn't
            // DateOnly is put back unchanged.
            val updatedDateOnlyField = (selectedOpenFieldUIModel as? FieldUIModel.Open.DateOnly)
                ?.copy(value = time?.let { objectsMapper.mapDateOnlyValue(it) }, time = time)

            val changedField = updatedDateOnlyField ?: selectedOpenFieldUIModel
            _uiModel.value = uiModel.copy(
                formFields = uiModel.formFields.replace(fieldToBeReplacedIndex, changedField)
            )
        }
    }

    fun onSaveClicked() {
        val formFields = mutableMapOf<String, String>()

        val uiModel = _uiModel.value
        if (uiModel is TaskOutcomeUIModel.Content) {
            uiModel.formFields.forEach { fieldToValidate ->
                if (!fieldsUIMapper.validate(fieldToValidate)) {
                    // The first invalid field ends the save without emitting anything, discarding
                    // values gathered so far.
                    return
                }

                // The cast throws for a field whose meta isn't a single attribute, so every form
                // field is expected to have one.
                val attributeKey =
                    (field<Field>(fieldToValidate.fieldId).meta as FieldMeta.SingleAttribute).attributeKey
                // A field without input is left out of the completion.
                fieldsUIMapper.mapUserInput(fieldToValidate)?.let { formFields[attributeKey] = it }
            }
        }

        // When the model isn't Content (Empty after an error, or never set), the result closes
        // with an empty data map.
        _uiUpdates.value = TaskOutcomeUIUpdate.CloseWithResult(
            taskId = taskId,
            data = TaskCompletion(
                data = formFields.toMap(),
            ),
        ).oneOff()
    }

    // Looks up the original field with the given id; throws if it is missing or of another type
    @Suppress("UNCHECKED_CAST", "RedundantSuppression")
    private inline fun <reified T : Field> field(fieldId: String): T =
        originalFields.firstOrNull { it.meta.id == fieldId }!! as T
}
