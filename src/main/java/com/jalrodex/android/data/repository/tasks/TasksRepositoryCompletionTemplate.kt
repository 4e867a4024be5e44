/*
 * Builds the fields shown when completing a task: an optional outcome select field, then the
 * fields of the template's form if it has one. The form comes from fetchTaskForm, and if that
 * fails the failure is returned instead of a template.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.tasks.model.TaskTemplateApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.tasks.models.TaskCompletionTemplate

internal suspend fun TasksRepository.getTaskCompletionTemplateBody(
    sortedOutcomes: LinkedHashMap<String, String>,
    template: TaskTemplateApiModel,
): RepositoryResult<TaskCompletionTemplate> {
    val fields: MutableList<Field> = mutableListOf()
    // With no outcomes no select field is added, so a template without outcomes or form yields an
    // empty field list.
    if (sortedOutcomes.isNotEmpty()) {
        // Options keep the map's insertion order, so the caller's sorting decides the order shown;
        // choosing an outcome is optional.
        val outcomesField = Field.Select(
            FieldMeta.SingleAttribute.Resolved.Simple(
                alias = "Outcome",
                collectionId = "1",
                displayType = FieldDisplayType.SELECT,
                inputType = FieldInputType.SINGLE_SELECT,
                editable = true,
                viewable = true,
                extern = false,
                required = false,
                attributeKey = "outcome",
                options = sortedOutcomes,
                colors = linkedMapOf(),
            ),
            sortedOutcomes,
            emptyList(),
            false,
            null,
        )
        fields += outcomesField
    }

    // Without a form the template consists of the outcome field only
    return template.formId?.let { formId ->
        fetchTaskForm(formId)
            .flatMap { taskForm ->
                fields += taskForm.fields
                // The outcome field stays first because it was added before the form fields.
                TaskCompletionTemplate(fields)
            }
    } ?: RepositoryResult.success(TaskCompletionTemplate(fields))
}
