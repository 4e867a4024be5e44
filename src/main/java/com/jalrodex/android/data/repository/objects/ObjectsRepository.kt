/*
 * Reads, caches and changes objects of server-side collections through ObjectsApi, turning each
 * response into a RepositoryResult with ObjectsMapper and the helper callables next to it in this
 * package. Two pieces of mutable state are shared by every call: metaCache, the field metadata of
 * all collections keyed by collection id, and collectionSettingsCache, the per-collection
 * PageSettings. Most reads first go through getCollectionMetas or getCollectionMeta, so resolving
 * field ids against the cache works only after the metas are loaded (init does this), and
 * clearMetaCache forces the next call to refetch. List pages are fetched through
 * PagingRepositoryHelper, and any lazy fields on shown rows are resolved later on the IO
 * dispatcher by checkLazyFields.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.COMPANY_DEFAULT_LIST_FIELDS
import com.jalrodex.android.data.remote.api.COMPANY_DEFAULT_OVERVIEW_FIELDS
import com.jalrodex.android.data.remote.api.CONTACT_DEFAULT_LIST_FIELDS
import com.jalrodex.android.data.remote.api.CONTACT_DEFAULT_OVERVIEW_FIELDS
import com.jalrodex.android.data.remote.api.CUSTOM_OBJECT_DEFAULT_OVERVIEW_FIELDS
import com.jalrodex.android.data.remote.api.DEAL_DEFAULT_LIST_FIELDS
import com.jalrodex.android.data.remote.api.DEAL_DEFAULT_OVERVIEW_FIELDS
import com.jalrodex.android.data.remote.api.objects.ObjectsApi
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.PagingRepositoryHelper
import com.jalrodex.android.data.repository.base.RelatedWidgetRequest
import com.jalrodex.android.data.repository.base.RepositoryError
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.FieldEditorItem
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.data.repository.objects.model.PageSettings
import com.jalrodex.android.data.repository.objects.model.ViewFields
import com.jalrodex.android.data.repository.objects.model.WidgetMeta
import com.jalrodex.android.data.repository.objects.model.WidgetPage
import com.jalrodex.android.data.repository.objects.model.WidgetPreviews
import com.jalrodex.android.data.repository.objects.model.requireMeta
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.tasks.TasksMapper
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.ui.home.calllogger.CallDirection
import com.jalrodex.android.utils.parseIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Many public methods are thin overload pairs that send either explicit object ids or a group id,
 * but not both, to one private worker that makes the API call.
 */
class ObjectsRepository(
    private val appDispatchers: AppDispatchers,
    internal val api: ObjectsApi,
    internal val mapper: ObjectsMapper,
    private val pagingHelper: PagingRepositoryHelper,
    internal val permissionRepository: PermissionRepository,
    internal val tasksMapper: TasksMapper,
    internal val datastore: Datastore,
) : ObjectsRepositoryContract {

    /**
     * Throws from the `!!` when metaCache is null, which is the case before any metas have been
     * loaded and again after clearMetaCache. Every caller that resolves field ids (getFieldMeta,
     * resolveFieldMetas) depends on this precondition.
     */
    internal fun requireMetaCache(): Map<String, CollectionMeta> = metaCache!!

    /**
     * Null means "not loaded". fetchCollectionMeta replaces the whole map rather than mutating it,
     * so the map is always a fresh copy.
     */
    internal var metaCache: Map<String, CollectionMeta>? = null
    /**
     * Keyed by collection id; cleared together with metaCache.
     */
    internal var collectionSettingsCache: MutableMap<String, PageSettings> = mutableMapOf()

    /**
     * Loads the metas, using the cache when it is present, and passes the result to
     * ObjectsRepositoryInitCallback.
     */
    override suspend fun init() = getCollectionMetas()
        .flatMap(ObjectsRepositoryInitCallback)

    /**
     * getOrElse does not store the default, so an unknown id gets a new PageSettings() on every
     * call.
     */
    override fun getCollectionSettings(collectionId: String) = collectionSettingsCache.getOrElse(collectionId) { PageSettings() }

    /**
     * The cache is wrapped as a success result up front. With noCache = false and a loaded cache,
     * no request is made at all.
     */
    override suspend fun getCollectionMetas(noCache: Boolean): RepositoryResult<Map<String, CollectionMeta>> {
        val cached = metaCache?.let { RepositoryResult.success(it) }
        return if (noCache || cached == null) {
            // The label string only names the endpoint in the mapped response.
            // CollectionMetasMapping receives this repository.
            mapper.mapApiResponse(api.getMeta(), "[GET] /objects/meta")
                .flatMap(CollectionMetasMapping(this))
        } else {
            cached
        }
    }

    /**
     * Resolves with longAlias = true against the loaded cache. A key that does not resolve becomes
     * an error result wrapping a NullPointerException, not a thrown exception. An unloaded cache,
     * however, still throws from requireMetaCache.
     */
    override suspend fun getFieldMeta(collectionId: String, fieldKey: String): RepositoryResult<FieldMeta> {
        val meta = mapper.resolveMeta(fieldKey, collectionId, true, requireMetaCache())
        return meta?.let { RepositoryResult.success(it) }
            ?: RepositoryResult.error(
                RepositoryError.fromException(
                    NullPointerException("Field Meta for key $fieldKey does not exist in collection $collectionId")
                )
            )
    }

    /**
     * After this, requireMetaCache throws until the metas are loaded again.
     */
    override fun clearMetaCache() {
        metaCache = null
        collectionSettingsCache.clear()
    }

    override suspend fun deleteObjects(collectionId: String, objectIds: List<String>) = mapper.mapApiResponse(
        api.deleteObjects(collectionId, objectIds),
        "[DELETE] /objects"
    )

    /**
     * Targets a whole group: objectIds stays null and groupId is sent.
     */
    override suspend fun updateObjectsField(collectionId: String, groupId: Int, atttributeKey: String, value: String)
        = updateObjectsField(collectionId, null, groupId, atttributeKey, value)

    /**
     * Targets explicit objects: groupId stays null.
     */
    override suspend fun updateObjectsField(collectionId: String, objectIds: List<String>, atttributeKey: String, value: String)
        = updateObjectsField(collectionId, objectIds, null, atttributeKey, value)

    /**
     * Ids are sent as one comma-joined string, for example ["7","9"] becomes "7,9". A successful
     * response body is replaced by true.
     */
    private suspend fun updateObjectsField(
        collectionId: String,
        objectIds: List<String>?,
        groupId: Int?,
        atttributeKey: String,
        value: String,
    ): RepositoryResult<Boolean> = mapper.mapApiResponse(
        api.updateField(collectionId, objectIds?.joinToString(","), groupId, atttributeKey, value),
        "[PUT] /objects/massUpdateField"
    ).flatMap { true }

    /**
     * The collection meta is resolved first, honouring noCache, and only then is the page
     * requested. The internal overload takes its arguments in a different order: page moves after
     * relatedWidgetRequest.
     */
    override suspend fun getCollectionPage(
        collectionId: String,
        page: Int,
        groupId: Int?,
        searchQuery: String?,
        condition: String?,
        relatedWidgetRequest: RelatedWidgetRequest?,
        selectObjectListFields: List<String>?,
        requestCustomFields: List<String>,
        pageSize: Int?,
        noCache: Boolean,
    ): RepositoryResult<Page<ObjectListItem>> = getCollectionMeta(collectionId, noCache).flatMapSuspend { collectionMeta ->
        getCollectionPage(
            collectionMeta,
            collectionId,
            groupId,
            searchQuery,
            condition,
            selectObjectListFields,
            requestCustomFields,
            relatedWidgetRequest,
            page,
            pageSize,
        )
    }

    /**
     * Field permissions are checked against the parent collection. The widget metas come from the
     * parent's info and are handed to WidgetPageLoader, which does the actual page load.
     */
    override suspend fun getWidgetPage(
        parentCollectionId: String,
        widgetKey: String,
        modelRequestCollectionId: String,
        parentObjectId: String,
        page: Int,
        searchQuery: String?,
        taskFilters: TaskFilters
    ): RepositoryResult<WidgetPage> {
        val fieldPermissionHelper = FieldPermissionHelper(
            collectionId = parentCollectionId,
            permissionRepository = permissionRepository,
        )

        return fetchWidgetMeta(parentCollectionId, fieldPermissionHelper).flatMapSuspend { widgetMetas ->
            WidgetPageLoader(
                repository = this,
                widgetKey = widgetKey,
                parentObjectId = parentObjectId,
                taskFilters = taskFilters,
                modelRequestCollectionId = modelRequestCollectionId,
                parentCollectionId = parentCollectionId,
                searchQuery = searchQuery,
                page = page,
            ).load(widgetMetas)
        }
    }

    /**
     * The metaCache parameter shadows the field of the same name, so mapping uses the snapshot the
     * caller passes in. pagingHelper drives paging: it calls modelProvider with each page index
     * (sent to the API as startIndex) and runs modelMapper on the raw objects. The page size
     * defaults to 50 both for the request and for the helper, so the two stay in step.
     */
    internal suspend fun getPagedObjectList(
        collectionId: String,
        metaCache: Map<String, CollectionMeta>,
        parentCollectionId: String? = null,
        page: Int,
        groupId: Int? = null,
        condition: String? = null,
        additionalParams: Map<String, String> = emptyMap(),
        searchQuery: String? = null,
        externs: List<String> = emptyList(),
        objectCount: Int,
        pageSettings: PageSettings,
        listFieldMetas: List<FieldMeta>,
        customFieldMetas: Set<FieldMeta>,
        selectFields: List<String> = emptyList(),
        pageSize: Int? = null,
    ) = pagingHelper.callWithPaging(
        page = page,
        totalObjectCount = objectCount,
        objectName = "ObjectId ($collectionId)",
        modelMapper = { rawObjects: List<ObjectApiModel> ->
            mapper.mapObjects(
                uidKey = metaCache.requireMeta(collectionId).uidKey,
                apiObjects = rawObjects,
                listFieldMetas = listFieldMetas,
                customFieldMetas = customFieldMetas,
                metaCache = metaCache
            ).onEach {
                // Kick lazy field fetch task for items displayed
                checkLazyFields(it.listFields)
            }
        },
        modelProvider = { pageIndex: Int ->
            api.getObjects(
                collectionId = collectionId,
                parentCollectionId = parentCollectionId,
                externs = externs.joinToString(","),
                startIndex = pageIndex,
                groupId = groupId,
                condition = condition,
                additionalParams = additionalParams,
                searchQuery = searchQuery,
                listFields = selectFields.takeIf { it.isNotEmpty() && searchQuery.isNullOrEmpty() }?.run {
                    // List fields are sent only when some are selected and there is no search
                    // query. For example, ["a","b","a"] with no query becomes "a,b", since
                    // distinct keeps the first occurrence, while any query sends null.
                    distinct().joinToString(",")
                },
                pageSize = pageSize ?: 50,
                sortField = pageSettings.sortFieldMeta?.id,
                sortDir = pageSettings.sortDirection?.apiValue,
            )
        },
        isQueried = !searchQuery.isNullOrEmpty(),
        pageSize = pageSize ?: 50,
        pageSettings = pageSettings,
    )

    /**
     * The collection info is loaded first. Its id, the overview flag and customFieldAttrs then
     * select which fields getObjectFieldsForCollection returns for object id.
     */
    override suspend fun getObjectFields(
        parentCollectionId: String,
        collectionId: String,
        id: String,
        overview: Boolean,
        customFieldAttrs: List<String>,
    ): RepositoryResult<ViewFields> = getCollectionInfo(collectionId).flatMapSuspend { collectionInfo ->
        getObjectFieldsForCollection(collectionInfo, overview, collectionId, customFieldAttrs, id)
    }

    /**
     * The action fields are built against the full meta map, so this uses the cached metas when
     * they are present.
     */
    override suspend fun getObjectActionFields(
        collectionId: String,
        id: String,
        actionFieldAttrs: List<String>,
    ): RepositoryResult<List<Field>> = getCollectionMetas().flatMapSuspend { metas ->
        getObjectActionFields(metas, collectionId, id, actionFieldAttrs)
    }

    /**
     * Uses long aliases when resolving and takes no group or criteria.
     */
    override suspend fun getAllDetailMetas(collectionId: String) =
        getCollectionInfo(collectionId, longAlias = true).flatMap(DetailMetasSelector())

    /**
     * The group stored in Datastore for this collection narrows the info request. With no stored
     * group, groupId is null.
     */
    override suspend fun getAllListMetas(collectionId: String): RepositoryResult<List<FieldMeta>> {
        val groupId = datastore.getSelectedGroup(collectionId)?.id
        return getCollectionInfo(
            collectionId = collectionId,
            groupId = groupId,
            longAlias = true,
        ).flatMap(ListMetasSelector())
    }

    override suspend fun getWidgetListMetas(
        collectionId: String,
        widgetKey: String,
    ): RepositoryResult<List<FieldMeta>> {
        // Permissions are scoped to the same collection whose widget metas are fetched.
        val fieldPermissionHelper = FieldPermissionHelper(
            collectionId = collectionId,
            permissionRepository = permissionRepository,
        )
        return fetchWidgetMeta(collectionId, fieldPermissionHelper).flatMap(WidgetListMetasLambda(widgetKey, collectionId))
    }

    /**
     * EditableMetasLoader is called as a function with the resolved collection meta. isCreate
     * chooses between the create and edit rules.
     */
    override suspend fun getAllEditableMetas(collectionId: String, isCreate: Boolean): RepositoryResult<List<FieldMeta>> {
        return getCollectionMeta(collectionId).flatMapSuspend { collectionMeta ->
            EditableMetasLoader(this, collectionId, isCreate)(collectionMeta)
        }
    }

    /**
     * Fields are assembled in order: entries from the parent's info, then the required metas of
     * the child collection. The predicate then removes some, the comparator sorts, and duplicates
     * are dropped by id, keeping the first after sorting.
     */
    override suspend fun getWidgetCreateMetas(
        collectionId: String,
        parentCollectionId: String,
    ): RepositoryResult<List<FieldMeta>> {
        // The flatMap result is discarded; WidgetCreateMetasLambda is handed this list itself, so
        // its output reaches the list only through that reference.
        val collection = mutableListOf<FieldMeta>().apply {
            getCollectionInfo(parentCollectionId).flatMap(WidgetCreateMetasLambda(collectionId, this))
        }

        // Takes the first component of the destructured result. If it is null, or the collection
        // is not in it, no required fields are added.
        val fieldsToCreate = getCollectionMetas().let { (metas, _) -> metas }?.get(collectionId)?.apiMetas?.values?.toList().orEmpty().filter {
            it.required
        }

        collection.addAll(fieldsToCreate)
        collection.removeIf(WidgetCreateMetasPredicate)
        collection.sortWith(WidgetCreateMetasComparator())
        return RepositoryResult.success(collection.distinctBy { it.id })
    }

    /**
     * Builds a plain text meta with no input type whose attribute path is "company//name", with
     * empty option maps. It belongs to the given collection id.
     */
    internal fun createCompanyMeta(collectionId: String): FieldMeta.SingleAttribute.Resolved =
        FieldMeta.SingleAttribute.Resolved.Simple(
            "",
            collectionId,
            FieldDisplayType.TEXT,
            FieldInputType.NONE,
            false,
            false,
            false,
            true,
            "company//name",
            linkedMapOf(),
            linkedMapOf(),
        )

    /**
     * AllMetasSelector decides from includeExterns whether extern metas are part of the returned
     * collection.
     */
    override suspend fun getAllMetas(
        collectionId: String,
        includeExterns: Boolean
    ): RepositoryResult<Collection<FieldMeta>> = getCollectionMeta(collectionId).flatMap(AllMetasSelector(includeExterns))

    override suspend fun getMetaGroups(
        collectionId: String,
        includeExterns: Boolean,
    ): RepositoryResult<List<FieldEditorItem>> {
        val fieldPermissionHelper = FieldPermissionHelper(
            collectionId = collectionId,
            permissionRepository = permissionRepository,
        )

        // Uses mapApiResult rather than mapApiResponse. The groups are mapped with the permission
        // helper, so fields hidden by permissions can be filtered there.
        return mapper.mapApiResult(
            api.getMetaGroups(collectionId),
            "objects/fieldeditor",
        ).flatMap(ObjectsRepositoryMetaGroupsMapper(this, collectionId, fieldPermissionHelper, includeExterns))
    }

    /**
     * ColorMetasFilter keeps only the resolved single-attribute metas of this collection.
     */
    override suspend fun getAllColorMetas(collectionId: String): RepositoryResult<List<FieldMeta.SingleAttribute.Resolved>> {
        return getCollectionMeta(collectionId).flatMap(ColorMetasFilter())
    }

    override suspend fun getWidgetPreviews(
        parentCollectionId: String,
        objectId: String,
    ): RepositoryResult<WidgetPreviews> {
        // The previews are built from the parent collection's info for the single object objectId.
        return getCollectionInfo(parentCollectionId).flatMapSuspend { collectionInfo ->
            collectWidgetPreviews(collectionInfo, parentCollectionId, objectId)
        }
    }

    override suspend fun addTags(
        collectionId: String,
        groupId: Int,
        tagIds: List<String>
    ): RepositoryResult<String> = addTags(collectionId, null, groupId, tagIds)

    override suspend fun addTags(
        collectionId: String,
        objectIds: List<String>,
        tagIds: List<String>
    ): RepositoryResult<String> = addTags(collectionId, objectIds, null, tagIds)

    /**
     * Unlike updateObjectsField, the id lists are passed to the API as lists, not joined into one
     * string.
     */
    private suspend fun addTags(
        collectionId: String,
        objectIds: List<String>?,
        groupId: Int?,
        tagIds: List<String>
    ) = mapper.mapApiResponse(
        api.addTags(collectionId, objectIds, groupId, tagIds),
        "/objects/tags"
    )

    override suspend fun removeTags(
        collectionId: String,
        groupId: Int,
        tagIds: List<String>
    ): RepositoryResult<String> = removeTags(collectionId, null, groupId, tagIds)

    override suspend fun removeTags(
        collectionId: String,
        objectIds: List<String>,
        tagIds: List<String>
    ): RepositoryResult<String> = removeTags(collectionId, objectIds, null, tagIds)

    /**
     * Same shape as addTags: exactly one of objectIds and groupId is non-null, depending on which
     * public overload was called.
     */
    private suspend fun removeTags(
        collectionId: String,
        objectIds: List<String>?,
        groupId: Int?,
        tagIds: List<String>
    ) = mapper.mapApiResponse(
        api.removeTags(collectionId, objectIds, groupId, tagIds),
        "objects/tags"
    )

    override suspend fun addSubscriptions(
        collectionId: String,
        groupId: Int,
        subIds: List<String>,
        subTypeIds: List<String>
    ): RepositoryResult<String> = addSubscriptions(collectionId, null, groupId, subIds, subTypeIds)

    override suspend fun addSubscriptions(
        collectionId: String,
        objectIds: List<String>,
        subIds: List<String>,
        subTypeIds: List<String>
    ): RepositoryResult<String> = addSubscriptions(collectionId, objectIds, null, subIds, subTypeIds)

    /**
     * subIds and subTypeIds are forwarded side by side. Any pairing between them is left to the
     * API.
     */
    private suspend fun addSubscriptions(
        collectionId: String,
        objectIds: List<String>?,
        groupId: Int?,
        subIds: List<String>,
        subTypeIds: List<String>
    ) = mapper.mapApiResponse(
        api.addSubscription(collectionId, objectIds, groupId, subIds, subTypeIds),
        "objects/subscribe"
    )

    override suspend fun removeSubscriptions(
        collectionId: String,
        groupId: Int,
        subIds: List<String>,
        subTypeIds: List<String>
    ): RepositoryResult<String> = removeSubscriptions(collectionId, null, groupId, subIds, subTypeIds)

    override suspend fun removeSubscriptions(
        collectionId: String,
        objectIds: List<String>,
        subIds: List<String>,
        subTypeIds: List<String>
    ): RepositoryResult<String> = removeSubscriptions(collectionId, objectIds, null, subIds, subTypeIds)

    /**
     * Uses the same endpoint label as addSubscriptions; only the API call differs.
     */
    private suspend fun removeSubscriptions(
        collectionId: String,
        objectIds: List<String>?,
        groupId: Int?,
        subIds: List<String>,
        subTypeIds: List<String>
    ) = mapper.mapApiResponse(
        api.removeSubscription(collectionId, objectIds, groupId, subIds, subTypeIds),
        "objects/subscribe"
    )

    /**
     * Goes through getCollectionMetas, so noCache refreshes the whole meta map and not just this
     * collection.
     */
    override suspend fun getCollectionMeta(collectionId: String, noCache: Boolean): RepositoryResult<CollectionMeta>
        = getCollectionMetas(noCache).flatMapSuspend { metas ->
        // Collections missing from the cached metas are fetched on their own
        loadCollectionMeta(metas, collectionId)
    }

    /**
     * The direction is an Int restricted by the CallDirection annotation.
     */
    override suspend fun logCall(
        @CallDirection direction: Int,
        details: String,
        collectionId: String,
        objectId: String,
        userId: String,
    ) = mapper.mapApiResponse(api.logCall(direction, details, collectionId, objectId, userId), "PhoneCall/save")

    /**
     * The image is sent as raw bytes. The collection and object ids identify whose profile it is.
     */
    override suspend fun uploadProfileImage(
        collectionId: String,
        objectId: String,
        imageFile: ByteArray,
    ) = mapper.mapApiResponse(api.uploadProfileImage(collectionId, objectId, imageFile), "objects/uploadProfile")

    /**
     * Only the fields mapChangedFields picks out are sent, so unchanged values are not part of the
     * update.
     */
    override suspend fun updateObject(objectId: String, collectionId: String, fields: List<Field.Value>)
        = updateObject(objectId, collectionId, mapper.mapChangedFields(fields))

    /**
     * toMutableMap copies the caller's map, so it is not modified. The "id" and "objectID" keys
     * are written last and override any entries with the same keys.
     */
    override suspend fun updateObject(objectId: String, collectionId: String, fields: Map<String, String>): RepositoryResult<Unit> {
        val fieldsMap = fields.toMutableMap().apply {
            put("id", objectId)
            put("objectID", collectionId)
        }

        return mapper.mapApiResponse(api.updateObject(fieldsMap), "[PUT] /objects")
            .flatMap(IgnoreObjectAttrUpdate)
    }
    /**
     * Fails when the response has no "id" entry.
     */
    override suspend fun createObject(collectionId: String, fields: List<Field.Value>): RepositoryResult<String> {
        // The list form converts the changed fields to a map, reuses the map overload, and
        // extracts the new id from the response map with CreateObjectIdMapper.
        return createObject(collectionId, mapper.mapChangedFields(fields)).flatMap(CreateObjectIdMapper)
    }
    /**
     * Only "objectID" is added, since a new object has no id yet. It overrides a caller entry with
     * the same key.
     */
    override suspend fun createObject(collectionId: String, fields: Map<String, String>): RepositoryResult<Map<String, String>> {
        val fieldsMap = fields.toMutableMap().apply {
            put("objectID", collectionId)
        }

        return mapper.mapApiResponse(api.createObject(fieldsMap), "[POST] /objects").flatMap(CreateObjectToMap)
    }
    /**
     * Asks only for the id column of objects matching the condition. A null id from
     * ObjectIdForCondition becomes an empty string rather than an error.
     */
    override suspend fun getObjectIdForCondition(collectionId: String, condition: String): RepositoryResult<String> {
        return mapper.mapApiResponse(api.getObjects(
            collectionId = collectionId,
            condition = condition,
            listFields = "id",
        ), "/objects").flatMap { response ->
            ObjectIdForCondition(response).orEmpty()
        }
    }

    /**
     * Only the first returned object is used. An empty result gives an empty object.
     */
    internal suspend fun getObject(
        collectionId: String,
        objectId: String,
        condition: String? = null,
        vararg externs: String,
    ): RepositoryResult<ObjectApiModel> = mapper.mapApiResponse(api.getObjects(
        collectionId = collectionId,
        ids = objectId,
        externs = externs.joinToString(","),
        condition = condition,
    ), "/objects").flatMap(ObjectsRepositoryObjectMapper)

    /**
     * A single info request with no meta lookup. The other info-based methods build on it.
     */
    suspend fun fetchInfo(
        collectionId: String,
        parentCollectionId: String? = null,
        groupId: Int? = null,
        criteria: String? = null,
        searchQuery: String? = null,
    ) = mapper.mapApiResponse(api.getInfo(
        collectionId = collectionId,
        parentCollectionId = parentCollectionId,
        groupId = groupId,
        criteria = criteria,
        searchQuery = searchQuery,
    ), "/objects/getInfo")

    /**
     * The collection meta is loaded before loadCollectionInfo runs, and its value is ignored. So a
     * failed meta lookup fails the whole call, and a success leaves the collection in the cache
     * for resolving. longAlias only affects loadCollectionInfo; it is not sent with the request.
     */
    suspend fun getCollectionInfo(
        collectionId: String,
        groupId: Int? = null,
        criteria: String? = null,
        searchQuery: String? = null,
        longAlias: Boolean = false,
    ) = fetchInfo(
        collectionId = collectionId,
        groupId = groupId,
        criteria = criteria,
        searchQuery = searchQuery,
    ).flatMapSuspend { info ->
        getCollectionMeta(collectionId).flatMapSuspend {
            loadCollectionInfo(info, collectionId, longAlias)
        }
    }

    /**
     * Fetches the meta of one collection, converts it with FetchCollectionMetaMapper, and merges
     * it into the cache. This lets getCollectionMeta cover collections absent from the bulk meta
     * response.
     */
    internal suspend fun fetchCollectionMeta(collectionId: String)
        = mapper.mapApiResponse(api.getMeta(collectionId), "[GET] /objects/meta?objectID=$collectionId").flatMap { apiMeta ->
            val collectionMeta = FetchCollectionMetaMapper(this, collectionId)(apiMeta)
            // Builds a new map from the old one (or an empty one when it is null), replacing any
            // previous entry for this id. For example, {"0"→A} plus "12"→B gives {"0"→A, "12"→B}.
            metaCache = metaCache.orEmpty() + (collectionId to collectionMeta)
            collectionMeta
        }

    /**
     * Three known collection ids map to their default list-field constants. Every other id gets an
     * empty list.
     */
    internal fun getCollectionDefaultListFields(collectionId: String) = when (collectionId) {
        "0" -> CONTACT_DEFAULT_LIST_FIELDS
        "149" -> DEAL_DEFAULT_LIST_FIELDS
        "150" -> COMPANY_DEFAULT_LIST_FIELDS
        else -> emptyList()
    }

    /**
     * Same ids as the list defaults, but any other collection falls back to the custom-object
     * overview fields instead of an empty list.
     */
    internal fun getCollectionDefaultOverviewFields(collectionId: String) = when (collectionId) {
        "0" -> CONTACT_DEFAULT_OVERVIEW_FIELDS
        "149" -> DEAL_DEFAULT_OVERVIEW_FIELDS
        "150" -> COMPANY_DEFAULT_OVERVIEW_FIELDS
        else -> CUSTOM_OBJECT_DEFAULT_OVERVIEW_FIELDS
    }

    /**
     * Requests info without group, criteria or search. The optional permission helper is passed on
     * to FetchWidgetMetaLambda.
     */
    suspend fun fetchWidgetMeta(collectionId: String, fieldPermissionHelper: FieldPermissionHelper? = null): RepositoryResult<Map<String, WidgetMeta>>
        = fetchInfo(collectionId).flatMap(FetchWidgetMetaLambda(this, fieldPermissionHelper))
    /**
     * Keeps the input order. An id is dropped when the helper explicitly denies viewing it, or
     * when it does not resolve against the cache. A null helper lets every id through. For
     * example, ids ["a","b","c"] where b is denied and c is unknown give [meta of a]. Needs
     * metaCache to be loaded.
     */
    internal fun resolveFieldMetas(fields: List<String>, collectionId: String, longAlias: Boolean, permissionHelper: FieldPermissionHelper? = null): List<FieldMeta> {
        return mutableListOf<FieldMeta>().apply {
            fields.forEach { id ->
                (if (permissionHelper?.canViewField(id) == false) {
                    null
                } else {
                    mapper.resolveMeta(id, collectionId, longAlias, requireMetaCache())
                })?.run {
                    add(this)
                }
            }
        }
    }

    /**
     * Fire-and-forget: a new CoroutineScope on the IO dispatcher is created per call and is not
     * tied to the caller, so this returns before any field is resolved.
     */
    override fun checkLazyFields(fields: List<Field>) {
        CoroutineScope(appDispatchers.io).launch {
            // CheckLazyFieldsBlock gets the launched coroutine's scope to run in.
            CheckLazyFieldsBlock(this@ObjectsRepository, fields)(this)
        }
    }

    /**
     * The result is written into the Field.Lazy object itself, so anything holding that same field
     * instance sees the resolved value.
     */
    internal suspend fun fetchLazyFieldAndNotify(field: Field.Lazy) {
        val resolvedField = when (val meta = field.meta) {
            is FieldMeta.SingleAttribute.Related.Parent -> getParentField(meta, field.rawValue)
            is FieldMeta.SingleAttribute.Related.Subscriptions -> getSubscriptionField(field.rawValue?.parseIds().orEmpty(), meta)
        }
        field.resolvedField = resolvedField
    }

    /**
     * With no selected id, no request is made and an empty Select is returned.
     */
    private suspend fun getParentField(meta: FieldMeta.SingleAttribute.Related.Parent, selectedId: String?) = selectedId?.run {
        // The result is destructured into the field and an error. A failure is logged and yields a
        // null field, which then falls through to the empty Select below.
        fetchParentField(meta, selectedId).let { (field, throwable) ->
            throwable?.run {
                JalrodexApp.logThrowable(cause)
            }
            field
        }
    }.run {
        // The same empty Select used when there is no selection, so callers always get a field and
        // never null.
        this ?: Field.Select(
            meta = meta,
            options = linkedMapOf(),
            selectedIds = emptyList(),
            displayValue = null,
        )
    }
    /**
     * Builds the parent field from the full meta map, so it uses the cache when it is loaded.
     */
    private suspend fun fetchParentField(
        meta: FieldMeta.SingleAttribute.Related.Parent,
        id: String,
    ): RepositoryResult<Field.Select> = getCollectionMetas().flatMapSuspend { metas ->
        FetchParentFieldBlock(this, meta, id)(metas)
    }

    /**
     * Always makes the request, even with no selected ids. A failure is logged and replaced by an
     * empty Select.
     */
    private suspend fun getSubscriptionField(
        selectedIds: List<String>,
        meta: FieldMeta.SingleAttribute.Related.Subscriptions,
    ) = fetchSubscriptionField(selectedIds, meta).let { (field, throwable) ->
        throwable?.run {
            JalrodexApp.logThrowable(cause)
        }
        field
    } ?: Field.Select(
        meta = meta,
        options = linkedMapOf(),
        selectedIds = emptyList(),
        displayValue = null,
    )
    /**
     * Like fetchParentField, it resolves through the full meta map before
     * FetchSubscriptionFieldBlock builds the field from the selected ids.
     */
    private suspend fun fetchSubscriptionField(selectedIds: List<String>, meta: FieldMeta.SingleAttribute.Related.Subscriptions): RepositoryResult<Field.Select> =
        getCollectionMetas().flatMapSuspend { metas ->
            FetchSubscriptionFieldBlock(this, meta, selectedIds)(metas)
        }
}
