package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.tasks.models.TaskTemplate

/**
 * Second step after fetchTask. Passes this fetch's repository and the caller's outcomes on to
 * CompletionTemplateOutcomes.
 */
internal class CompletionTemplateFetch(
    val repository: TasksRepository,
    private val taskId: String,
    private val externs: List<String>
) : suspend (Map<String, Any>) -> RepositoryResult<TaskTemplate> {

    override suspend fun invoke(taskOutcomes: Map<String, Any>): RepositoryResult<TaskTemplate> {
        return repository.fetchTask(
            taskId = taskId,
            fields = externs,
        ).flatMapSuspend(CompletionTemplateOutcomes(this, taskOutcomes))
    }
}
