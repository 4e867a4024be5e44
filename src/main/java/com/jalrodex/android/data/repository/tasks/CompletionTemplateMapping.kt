/*
 * A suspend function object, passed where a step from TaskTemplateApiModel to RepositoryResult is
 * expected; it reaches the repository through owner.owner and holds no repository itself.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.tasks.model.TaskTemplateApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.tasks.models.TaskCompletionTemplate

/**
 * Last step of
 * getTaskCompletionTemplate, after fetchTaskTemplate: hands the sorted outcomes and the template
 * to getTaskCompletionTemplateBody.
 */
internal class CompletionTemplateMapping(
    private val owner: CompletionTemplateOutcomes,
    private val taskOutcomes: Map<String, String>
) : suspend (TaskTemplateApiModel) -> RepositoryResult<TaskCompletionTemplate> {

    /**
     * Each call copies taskOutcomes into a fresh LinkedHashMap, keeping the source's iteration
     * order.
     */
    override suspend fun invoke(template: TaskTemplateApiModel): RepositoryResult<TaskCompletionTemplate> =
        owner.owner.repository.getTaskCompletionTemplateBody(LinkedHashMap(taskOutcomes), template)
}
