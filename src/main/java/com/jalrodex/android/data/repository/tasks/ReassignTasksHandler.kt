package com.jalrodex.android.data.repository.tasks

/**
 * Represents the response received by server after reassigning the tasks.
 * The value is used for nothing.
 */
internal object ReassignTasksHandler : (@JvmSuppressWildcards Int) -> Unit {
    /**
     * The count returned by the reassign call is discarded; success alone matters.
     */
    override fun invoke(value: Int) = Unit
}
