/*
 * Returns a list's first object model; an empty list throws NoSuchElementException.
 */
package com.jalrodex.android.data.repository.tasks

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel

internal object FirstObjectModel : (List<ObjectApiModel>) -> ObjectApiModel by List<ObjectApiModel>::first
