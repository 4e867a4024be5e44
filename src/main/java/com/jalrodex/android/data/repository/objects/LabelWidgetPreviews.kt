/*
 * Fetches the object by parent collection id and object id. Through flatMapSuspend, it then passes
 * the fetched ObjectApiModel, with the collection metas, label mergefield and config, to
 * widgetPreviewResults to build the previews.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.model.CollectionInfo
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldMeta

internal suspend fun ObjectsRepository.labelWidgetPreviews(
    collectionMetas: Map<String, CollectionMeta>,
    labelMeta: FieldMeta.Mergefield,
    info: CollectionInfo,
    parentCollectionId: String,
    objectId: String
) = getObject(
    parentCollectionId,
    objectId
).flatMapSuspend {
    // Only the fetched object is new here; every other argument is passed on unchanged.
    widgetPreviewResults(it, collectionMetas,
        labelMeta,
        info,
        parentCollectionId,
        objectId
    )
}
