/*
 * Wraps ObjectCreatedApiModel.toMap as a function object, turning a created-object response into a
 * string map.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.ObjectCreatedApiModel

internal object CreateObjectToMap : (ObjectCreatedApiModel) -> Map<String, String> {
    override fun invoke(model: ObjectCreatedApiModel): Map<String, String> {
        return model.toMap()
    }
}
