/*
 * Loads one page of a collection's object list in two steps. First getCollectionInfo fetches the
 * list info, and only if that succeeds does the flatMapSuspend body build the field sets and call
 * getPagedObjectList. From that info it derives three things: the extern request fields, the hint
 * metas shown for each row, and the flat attribute keys to select. An optional related-widget
 * request adds one extra query parameter, keyed by its model id and external key.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.base.RelatedWidgetRequest
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.filterExterns

/**
 * Fetches an object list page with its collection info and field metadata.
 *
 * Request fields come from the list config's API and custom field metas with externs filtered out.
 * Hint fields are the list config's API field metas, or, when [selectObjectListFields] is given,
 * the collection's "label" meta followed by the selected metas.
 */
suspend fun ObjectsRepository.getCollectionPage(
    collectionMeta: CollectionMeta,
    collectionId: String,
    groupId: Int?,
    searchQuery: String?,
    condition: String?,
    selectObjectListFields: List<String>?,
    requestCustomFields: List<String>,
    relatedWidgetRequest: RelatedWidgetRequest?,
    page: Int,
    pageSize: Int?,
) =
    getCollectionInfo(collectionId, groupId, condition, searchQuery).flatMapSuspend { listInfo ->
        var hintFields = listInfo.listConfig.apiFieldMetas
        // This is computed before hintFields may be replaced below, so the externs always come
        // from the list config's API and custom metas and never from selectObjectListFields.
        val requestFields = (hintFields + listInfo.listConfig.customFieldMetas).filterExterns()

        // When a selection is given, it replaces the config's API metas as hint fields, but the
        // config's custom metas are still added in the steps below.
        if (selectObjectListFields != null) {
            val selectedHintFields = mutableListOf<FieldMeta>()
            val labelField =
                collectionMeta.customMetas.firstOrNull { it.id == "label" }
            // If the collection has a label meta, it goes first; the list is still empty here, so
            // index 0 is simply the start.
            labelField?.let { selectedHintFields.add(0, it) }
            // Names with no entry in apiMetas are dropped silently, and the remaining metas keep
            // the order of selectObjectListFields.
            val selectedFields = selectObjectListFields.mapNotNull {
                collectionMeta.apiMetas[it]
            }
            selectedHintFields.addAll(selectedFields)
            hintFields = selectedHintFields
        }

        // Flattens every hint and custom meta into attribute keys; for example, a Parent meta
        // contributes all of its component keys. Meta kinds not matched contribute nothing, and
        // duplicate keys are kept as they are.
        val flatHintFieldAttrs = buildList<String> {
            (hintFields + listInfo.listConfig.customFieldMetas).forEach { field ->
                when (field) {
                    is FieldMeta.SingleAttribute.Resolved.Simple -> add(field.attributeKey)
                    is FieldMeta.SingleAttribute.Resolved.Parent ->
                        addAll(field.componentAttributeKeys)

                    is FieldMeta.SingleAttribute.Related -> add(field.attributeKey)
                    is FieldMeta.Calculate -> addAll(field.attrKeys)
                    is FieldMeta.Mergefield -> addAll(field.componentAttributeKeys)
                    else -> Unit
                }
            }

            // The raw names are added even when apiMetas has no meta for them, unlike in
            // hintCustomFields below.
            addAll(requestCustomFields)
            listInfo.pageSettings.highlightColorFieldMeta?.let { add(it.attributeKey) }
        }

        // Because this is a set, a meta named in requestCustomFields that is also the highlight
        // meta or a config custom meta appears only once.
        val hintCustomFields = requestCustomFields
            .mapNotNull { collectionMeta.apiMetas[it] }
            .toMutableSet()
        listInfo.pageSettings.highlightColorFieldMeta?.let { hintCustomFields.add(it) }
        hintCustomFields.addAll(listInfo.listConfig.customFieldMetas)

        val indirectFilter =
            if (relatedWidgetRequest != null) {
                // For example, modelId 5, externalKey "owner" and objectId "12" give the single
                // entry not_subscribed[5][owner][] = 12.
                val queryParamKey =
                    "not_subscribed[${relatedWidgetRequest.modelId}][${relatedWidgetRequest.externalKey}][]"
                mapOf(queryParamKey to relatedWidgetRequest.objectId)
            } else emptyMap()

        getPagedObjectList(
            collectionId = collectionId,
            metaCache = requireMetaCache(),
            page = page,
            groupId = groupId,
            condition = condition,
            additionalParams = indirectFilter,
            searchQuery = searchQuery,
            externs = requestFields,
            objectCount = listInfo.listCount,
            pageSettings = listInfo.pageSettings,
            listFieldMetas = hintFields,
            customFieldMetas = hintCustomFields,
            selectFields = flatHintFieldAttrs,
            pageSize = pageSize,
        )
    }
