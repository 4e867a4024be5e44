package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.objects.models.ObjectAttrApiModel

/**
 * Essentially a NOOP function which represents the response received after updating a task.
 * Data from server is not used for anything.
 */
internal object UpdateTaskHandler : (ObjectAttrApiModel) -> Unit {

    /**
     * The updated object's attributes are discarded; callers only need the call to succeed.
     */
    override fun invoke(it: ObjectAttrApiModel) = Unit
}
