package com.jalrodex.android.data.repository.tasks

import com.google.gson.JsonObject

/**
 * Essentially a NOOP function which represents the response received by server after
 * reopening the tasks.
 * Data from server is not used for anything.
 */
internal object ReopenTasksHandler : (@JvmSuppressWildcards JsonObject) -> Unit {
    /**
     * The reopen response body is discarded; callers only need the call to succeed.
     */
    override fun invoke(it: JsonObject) = Unit
}
