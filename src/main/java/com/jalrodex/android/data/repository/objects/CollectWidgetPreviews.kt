/*
 * Finds the mergefield whose attributeKey is "label" in the collection's detail config, loads the
 * collection metas, and hands both to labelWidgetPreviews, chaining the steps with flatMapSuspend.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.model.CollectionInfo
import com.jalrodex.android.data.repository.objects.model.FieldMeta

internal suspend fun ObjectsRepository.collectWidgetPreviews(
    info: CollectionInfo,
    parentCollectionId: String,
    objectId: String
) = info.detailsConfig.customFieldMetas
    .filterIsInstance<FieldMeta.Mergefield>()
    .firstOrNull {
        // The label mergefield is required: if no field matches, the !! throws a
        // NullPointerException rather than returning a failed result.
        it.attributeKey == "label"
    }!!
    .let { labelMeta ->
        getCollectionMetas().flatMapSuspend {
            labelWidgetPreviews(
                collectionMetas = it,
                labelMeta = labelMeta,
                info = info,
                parentCollectionId = parentCollectionId,
                objectId = objectId
            )
        }
    }
