/*
 * Fetches a task with the given externs and, on success, passes the task object and the caller's
 * outcome map to CompletionTemplateOutcomes, which produces the TaskCompletionTemplate.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.tasks.models.TaskCompletionTemplate

/**
 * repository stays public because CompletionTemplateOutcomes reaches it through its owner
 * reference.
 */
internal class CompletionTemplateFetch(
    val repository: TasksRepository,
    private val taskId: String,
    private val externs: List<String>
) : suspend (Map<String, String>) -> RepositoryResult<TaskCompletionTemplate> {

    override suspend fun invoke(taskOutcomes: Map<String, String>): RepositoryResult<TaskCompletionTemplate> {
        return repository.fetchTask(
            taskId = taskId,
            externs = externs,
        ).flatMapSuspend(CompletionTemplateOutcomes(this, taskOutcomes))
    }
}
