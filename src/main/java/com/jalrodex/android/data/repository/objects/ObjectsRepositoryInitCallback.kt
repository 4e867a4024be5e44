/*
 * A callback that takes a map of collection metas keyed by String and does nothing.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.CollectionMeta

internal val ObjectsRepositoryInitCallback: (Map<String, CollectionMeta>) -> Unit = {}
