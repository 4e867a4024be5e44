package com.jalrodex.android.data.repository.tasks

/**
 * Represents the response received by server after rescheduling the tasks.
 * The value is used for nothing.
 */
internal object RescheduleTasksHandler : (@JvmSuppressWildcards Int) -> Unit {
    /**
     * The count returned by the reschedule call is discarded; success alone matters.
     */
    override fun invoke(value: Int) = Unit
}
