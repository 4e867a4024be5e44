/*
 * Second step of the completion-template chain. It reads the template id from the fetched task
 * object and fetches that template. It then passes the result to CompletionTemplateMapping, with
 * the outcomes reordered by key.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.tasks.models.TaskCompletionTemplate

internal class CompletionTemplateOutcomes(
    val owner: CompletionTemplateFetch,
    private val taskOutcomes: Map<String, String>
) : suspend (ObjectApiModel) -> RepositoryResult<TaskCompletionTemplate> {

    override suspend fun invoke(taskObject: ObjectApiModel): RepositoryResult<TaskCompletionTemplate> {
        // A missing item_id yields null here, and the !! below then throws rather than producing a
        // result.
        val templateId = taskObject["item_id"] as String?
        // Keep the outcomes in sorted order
        val sortedOutcomes = taskOutcomes.entries
            .sortedBy { it.key }
            .associate { it.key to it.value }
        // associate keeps insertion order, so the mapping gets the keys sorted. For example,
        // {"b":"x","a":"y"} arrives as {"a":"y","b":"x"}. The mapping also receives this object as
        // its owner.
        return owner.repository.fetchTaskTemplate(
            templateId = templateId!!
        ).flatMapSuspend(
            CompletionTemplateMapping(
                owner = this,
                taskOutcomes = sortedOutcomes
            )
        )
    }
}
