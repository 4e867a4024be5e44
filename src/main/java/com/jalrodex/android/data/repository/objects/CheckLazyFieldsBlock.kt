package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class CheckLazyFieldsBlock(
    private val repository: ObjectsRepository,
    private val fields: List<Field>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Fetch every lazy field in parallel and wait until all of them are done
        val hydrationJobs = fields
            .filterIsInstance<Field.Lazy>()
            .map { lazyField ->
                scope.launch {
                    repository.fetchLazyFieldAndNotify(lazyField)
                }
            }
        // Jobs run in the caller's scope, so cancelling that scope cancels them. With no lazy
        // fields this returns at once.
        hydrationJobs.joinAll()
    }
}
