/*
 * Builds the final WidgetPreviews for a parent object from an already mapped preview list. The
 * parent collection's meta is looked up, and the fields named in ACTION_FIELDS are read from the
 * parent object through the repository's mapper. They are returned as custom fields next to the
 * label and the previews. Being a function type, an instance can be passed directly as a mapping
 * step.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.ACTION_FIELDS
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.WidgetPreview
import com.jalrodex.android.data.repository.objects.model.WidgetPreviews
import com.jalrodex.android.data.repository.objects.model.requireMeta

/**
 * Final mapping step for widget previews: combines the widget list with
 * additional field data from [obj] to produce the full [WidgetPreviews].
 */
internal class WidgetPreviewsAssembly(
    private val repository: ObjectsRepository,
    private val collectionMetas: Map<String, CollectionMeta>,
    private val parentCollectionId: String,
    private val obj: ObjectApiModel,
    private val labelField: Field.Value,
) : (List<WidgetPreview>) -> WidgetPreviews {
    override fun invoke(items: List<WidgetPreview>): WidgetPreviews {
        val additionalMeta = collectionMetas
            .requireMeta(parentCollectionId)
        // Names in ACTION_FIELDS with no meta in the parent collection are dropped rather than
        // failing.
        val additionalFields = ACTION_FIELDS.mapNotNull { field ->
            additionalMeta.apiMetas[field]
        }
        val additionalFieldsModel = with(repository) {
            // Only the filtered action fields are mapped, using all collection metas so that
            // fields pointing to other collections can resolve.
            mapper.mapFields(obj, additionalFields, collectionMetas)
        }
        return WidgetPreviews(
            label = labelField,
            widgetPreviews = items,
            customFields = additionalFieldsModel,
        )
    }
}
