/*
 * Loads one page of objects for a widget shown under a parent object. The widget's meta comes from
 * the passed cache, and objects are matched to the parent id through the widget's external key;
 * for collection "1" the user's task filters are added too. Three repository calls then run in
 * order, each nested inside the previous one's flatMap: collection metas, a count from fetchInfo,
 * then the paged object list. The list is wrapped with the widget's names, the count and its
 * relationship into a WidgetPage.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.base.and
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.PageSettings
import com.jalrodex.android.data.repository.objects.model.SortDirection
import com.jalrodex.android.data.repository.objects.model.WidgetMeta
import com.jalrodex.android.data.repository.objects.model.WidgetPage
import com.jalrodex.android.data.repository.objects.model.filterExterns
import com.jalrodex.android.data.repository.objects.model.requireMeta
import com.jalrodex.android.data.repository.tasks.models.TaskFilters

/** Loads a single widget page: builds criteria, fetches count and object list, maps to [WidgetPage]. */
internal class WidgetPageLoader(
    private val repository: ObjectsRepository,
    private val widgetKey: String,
    private val parentObjectId: String,
    private val taskFilters: TaskFilters,
    private val modelRequestCollectionId: String,
    private val parentCollectionId: String,
    private val searchQuery: String?,
    private val page: Int,
) {
    suspend fun load(metaCache: Map<String, WidgetMeta>): RepositoryResult<WidgetPage> {
        // The `!!` throws if widgetKey is missing from metaCache, so the caller must have cached
        // this widget's meta first.
        val widgetMeta = metaCache[widgetKey]!!

        val baseCriteria = criteria(widgetMeta.externalKey).eq(parentObjectId)
        // The `!!` throws when the datastore has no user id, even though the result is used only
        // for collection "1".
        val criteria = repository.tasksMapper.mapFilterCriteria(taskFilters, repository.datastore.userId!!)
        // Task filters only apply to collection "1"
        val criteriaBuilder = if (modelRequestCollectionId == "1") {
            // When mapFilterCriteria returns null, the parent criteria alone are used.
            val combined = criteria?.let { it and baseCriteria } ?: baseCriteria
            combined.build(true)
        } else {
            baseCriteria.build()
        }

        // fetch meta & info
        val listFields = (widgetMeta.listFieldMetas + widgetMeta.customFieldMetas)
            .filterExterns()
            .toMutableList()
        // These two externs are requested on top of the widget's list and custom fields, so each
        // object comes back with its rules and resource.
        listFields.add("item_id//rules")
        listFields.add("item_id//resource")

        return repository.getCollectionMetas().flatMapSuspend { collectionMetas ->
            repository.fetchInfo(
                collectionId = modelRequestCollectionId,
                parentCollectionId = parentCollectionId,
                criteria = criteriaBuilder,
                searchQuery = searchQuery,
            ).flatMapSuspend { fetchInfoResponse ->
                val settings = PageSettings(
                    sortFieldMeta = collectionMetas.requireMeta(modelRequestCollectionId).apiMetas[widgetMeta.sortField ?: "dla"],
                    sortDirection = widgetMeta.sortDir?.let {
                        // Only the exact string "asc" sorts ascending; "desc", "ASC" or a null
                        // sortDir all give descending.
                        if (it == "asc") SortDirection.ASCENDING else SortDirection.DESCENDING
                    } ?: SortDirection.DESCENDING,
                    highlightColorFieldMeta = widgetMeta.colorField?.let {
                        // A null lookup passes the nullable cast, but a meta of any other
                        // FieldMeta type throws ClassCastException.
                        collectionMetas.requireMeta(modelRequestCollectionId).apiMetas[it] as FieldMeta.SingleAttribute.Resolved?
                    },
                    listFields = widgetMeta.listFieldMetas,
                )

                // The same criteria and search query as the fetchInfo call are reused here, so the
                // count and the listed objects describe the same set; that count is also stored in
                // the WidgetPage.
                repository.getPagedObjectList(
                    collectionId = modelRequestCollectionId,
                    metaCache = collectionMetas,
                    parentCollectionId = parentCollectionId,
                    page = page,
                    condition = criteriaBuilder,
                    searchQuery = searchQuery,
                    externs = listFields,
                    objectCount = fetchInfoResponse.count.toInt(),
                    pageSettings = settings,
                    listFieldMetas = widgetMeta.listFieldMetas,
                    customFieldMetas = widgetMeta.customFieldMetas,
                ).flatMap { model ->
                    WidgetPage(
                        widgetMeta.collectionSingularName,
                        widgetMeta.collectionPluralName,
                        fetchInfoResponse.count.toInt(),
                        model,
                        widgetMeta.relationship,
                        widgetMeta.subHeader ?: "",
                    )
                }
            }
        }
    }
}
