package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel

/**
 * Picks the first returned object, or an empty one when nothing was returned.
 */
internal object ObjectsRepositoryObjectMapper : (List<ObjectApiModel>) -> ObjectApiModel {
    override fun invoke(objects: List<ObjectApiModel>): ObjectApiModel {
        // Extra objects are ignored, and an empty list gives a default model rather than an error.
        return objects.firstOrNull() ?: ObjectApiModel()
    }
}
