/*
 * Returns the "id" entry of the first API model cast to String, or null when the list is empty.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel

internal object ObjectIdForCondition : (List<ObjectApiModel>) -> String? {
  override fun invoke(models: List<ObjectApiModel>): String? =
    models.firstOrNull()?.get("id") as String?
}
