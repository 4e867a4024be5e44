/*
 * Builds widget previews for one fetched object. It maps the object's label field, then runs a
 * permission check for each configured widget preview meta. Each allowed widget gets a query
 * matching this object's id, and its fetched results are mapped with WidgetPreviewMapping. The
 * per-widget results are flattened into one result, which WidgetPreviewsAssembly combines with the
 * object and its label.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.base.and
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.base.flatten
import com.jalrodex.android.data.repository.objects.model.CollectionInfo
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.WidgetPreviews
import com.jalrodex.android.data.repository.tasks.models.TaskFilters

@Suppress("LongParameterList")
internal suspend fun ObjectsRepository.widgetPreviewResults(
    result: ObjectApiModel,
    collectionMetas: Map<String, CollectionMeta>,
    labelMeta: FieldMeta.Mergefield,
    info: CollectionInfo,
    parentCollectionId: String,
    objectId: String
): RepositoryResult<WidgetPreviews> {
    // The cast throws a ClassCastException if mapField returns any Field other than Field.Value
    // for the label.
    val label = mapper.mapField(
        result,
        labelMeta,
        collectionMetas
    ) as Field.Value
    return info.widgetPreviewsConfig.widgetPreviewMetas.map {
        // Only the "notes" and "tasks" keys are permission-checked. Any other widget key is always
        // fetched.
        val shouldFetchWidget = when (it.widgetKey) {
            "notes" -> permissionRepository.canViewNotesWidget(
                parentCollectionId
            )

            "tasks" -> permissionRepository.canViewTasks()
            else -> true
        }
        if (shouldFetchWidget) {
            // The due and owner filters are read again for every allowed widget, even for widgets
            // whose query ignores them.
            val taskOwnerFilter = datastore.taskOwnerFilter
            val taskDueFilter = datastore.taskDueFilter
            val taskFilters = TaskFilters(
                taskDueFilter,
                taskOwnerFilter
            )
            // Selects rows whose widget externalKey field equals this object's id.
            val widgetCriteria = criteria(it.widgetMeta.externalKey)
                .eq(objectId)
            // The !! throws if datastore.userId is null. If this returns null, the widget criteria
            // are used alone.
            val filterCriteria = tasksMapper.mapFilterCriteria(
                taskFilters,
                datastore.userId!!
            )
            // Task filters only narrow the query of collection "1"
            val query = if (it.widgetMeta.collectionId == "1") {
                (filterCriteria?.and(widgetCriteria) ?: widgetCriteria).build()
            } else {
                widgetCriteria.build()
            }
            fetchInfo(
                collectionId = it.widgetMeta.modelRequestCollectionId,
                parentCollectionId = parentCollectionId,
                criteria = query
            ).flatMap(
                WidgetPreviewMapping(
                    widgetPreviewInfo = it
                )
            )
        } else {
            // A denied widget yields null, and filterNotNull removes it, so it adds nothing to the
            // flattened result.
            null
        }
    }.filterNotNull().flatten().flatMap(
        WidgetPreviewsAssembly(
            repository = this,
            collectionMetas = collectionMetas,
            parentCollectionId = parentCollectionId,
            obj = result,
            labelField = label
        )
    )
}
