/*
 * Declares the repository operations for collection objects: collection and field metadata
 * lookups, paged object and widget lists, single-object fields, and writes for create, update,
 * delete, tags, subscriptions, profile images and call logs. Every suspend function wraps its
 * outcome in RepositoryResult. clearMetaCache, checkLazyFields and getCollectionSettings are the
 * only members that do not suspend. The field, tag and subscription bulk writes come in pairs that
 * target either a list of object ids or an Int group id, and every noCache parameter defaults to
 * false.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RelatedWidgetRequest
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldEditorItem
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.data.repository.objects.model.PageSettings
import com.jalrodex.android.data.repository.objects.model.ViewFields
import com.jalrodex.android.data.repository.objects.model.WidgetPage
import com.jalrodex.android.data.repository.objects.model.WidgetPreviews
import com.jalrodex.android.data.repository.tasks.models.TaskFilters
import com.jalrodex.android.ui.home.calllogger.CallDirection

interface ObjectsRepositoryContract {
    suspend fun init(): RepositoryResult<Unit>
    fun clearMetaCache()
    /**
     * The map is keyed by String, and requireMeta picks one entry from it by collection id,
     * throwing when that entry is absent.
     */
    suspend fun getCollectionMetas(noCache: Boolean = false): RepositoryResult<Map<String, CollectionMeta>>
    suspend fun getCollectionMeta(collectionId: String, noCache: Boolean = false): RepositoryResult<CollectionMeta>
    /**
     * None of the five parameters has a default, so parentCollectionId and collectionId must both
     * be given, and the result is one ViewFields for the given id.
     */
    suspend fun getObjectFields(
        parentCollectionId: String,
        collectionId: String,
        id: String,
        overview: Boolean,
        customFieldAttrs: List<String>
    ): RepositoryResult<ViewFields>
    /**
     * groupId has no default, so callers must pass it even when it is null; page starts at 1,
     * pageSize is null and requestCustomFields is empty.
     */
    suspend fun getCollectionPage(
        collectionId: String,
        page: Int = 1,
        groupId: Int?,
        searchQuery: String? = null,
        condition: String? = null,
        relatedWidgetRequest: RelatedWidgetRequest? = null,
        selectObjectListFields: List<String>? = null,
        requestCustomFields: List<String> = emptyList(),
        pageSize: Int? = null,
        noCache: Boolean = false
    ): RepositoryResult<Page<ObjectListItem>>
    /**
     * Deletion has no group-id overload, and its result carries a String.
     */
    suspend fun deleteObjects(collectionId: String, objectIds: List<String>): RepositoryResult<String>
    /**
     * The two overloads differ only in target, an id list here and an Int group id below; both
     * take one key and one String value and report a Boolean.
     */
    suspend fun updateObjectsField(collectionId: String, objectIds: List<String>, key: String, value: String): RepositoryResult<Boolean>
    suspend fun updateObjectsField(collectionId: String, groupId: Int, key: String, value: String): RepositoryResult<Boolean>
    suspend fun getObjectIdForCondition(collectionId: String, condition: String): RepositoryResult<String>
    suspend fun getWidgetListMetas(collectionId: String, widgetKey: String): RepositoryResult<List<FieldMeta>>
    suspend fun getWidgetCreateMetas(collectionId: String, parentCollectionId: String): RepositoryResult<List<FieldMeta>>
    /**
     * page and searchQuery have defaults, but taskFilters is required and comes last, so a call
     * that skips the defaults must pass it by name.
     */
    suspend fun getWidgetPage(
        parentCollectionId: String,
        widgetKey: String,
        modelRequestCollectionId: String,
        parentObjectId: String,
        page: Int = 1,
        searchQuery: String? = null,
        taskFilters: TaskFilters
    ): RepositoryResult<WidgetPage>
    /**
     * Typed Field.Value input yields a String, while a String map yields a map back; updateObject
     * accepts the same two input shapes but returns Unit for both.
     */
    suspend fun createObject(collectionId: String, fields: List<Field.Value>): RepositoryResult<String>
    suspend fun createObject(collectionId: String, fields: Map<String, String>): RepositoryResult<Map<String, String>>
    suspend fun updateObject(objectId: String, collectionId: String, fields: Map<String, String>): RepositoryResult<Unit>
    suspend fun updateObject(objectId: String, collectionId: String, fields: List<Field.Value>): RepositoryResult<Unit>
    /**
     * Tag and subscription writes use the same pairing of id list and group id, and each reports a
     * String.
     */
    suspend fun addTags(collectionId: String, objectIds: List<String>, tagIds: List<String>): RepositoryResult<String>
    suspend fun addTags(collectionId: String, groupId: Int, tagIds: List<String>): RepositoryResult<String>
    suspend fun removeTags(collectionId: String, objectIds: List<String>, tagIds: List<String>): RepositoryResult<String>
    suspend fun removeTags(collectionId: String, groupId: Int, tagIds: List<String>): RepositoryResult<String>
    suspend fun addSubscriptions(collectionId: String, objectIds: List<String>, subIds: List<String>, subTypeIds: List<String>): RepositoryResult<String>
    suspend fun addSubscriptions(collectionId: String, groupId: Int, subIds: List<String>, subTypeIds: List<String>): RepositoryResult<String>
    suspend fun removeSubscriptions(collectionId: String, objectIds: List<String>, subIds: List<String>, subTypeIds: List<String>): RepositoryResult<String>
    suspend fun removeSubscriptions(collectionId: String, groupId: Int, subIds: List<String>, subTypeIds: List<String>): RepositoryResult<String>
    suspend fun getAllMetas(collectionId: String, includeExterns: Boolean): RepositoryResult<Collection<FieldMeta>>
    suspend fun getAllDetailMetas(collectionId: String): RepositoryResult<List<FieldMeta>>
    /**
     * Color metas come back narrowed to FieldMeta.SingleAttribute.Resolved, unlike the plain
     * FieldMeta results of the other meta getters.
     */
    suspend fun getAllColorMetas(collectionId: String): RepositoryResult<List<FieldMeta.SingleAttribute.Resolved>>
    suspend fun getAllListMetas(collectionId: String): RepositoryResult<List<FieldMeta>>
    /**
     * isCreate defaults to false, so a bare call asks for the non-create case.
     */
    suspend fun getAllEditableMetas(collectionId: String, isCreate: Boolean = false): RepositoryResult<List<FieldMeta>>
    suspend fun getMetaGroups(collectionId: String, includeExterns: Boolean): RepositoryResult<List<FieldEditorItem>>
    suspend fun getFieldMeta(collectionId: String, fieldKey: String): RepositoryResult<FieldMeta>
    fun checkLazyFields(fields: List<Field>)
    suspend fun getObjectActionFields(
        collectionId: String,
        id: String,
        actionFieldAttrs: List<String>
    ): RepositoryResult<List<Field>>
    /**
     * This call is synchronous and returns PageSettings directly, so its signature has no failure
     * value.
     */
    fun getCollectionSettings(collectionId: String): PageSettings
    suspend fun uploadProfileImage(
        collectionId: String,
        objectId: String,
        imageFile: ByteArray
    ): RepositoryResult<Unit>
    suspend fun logCall(
        @CallDirection direction: Int,
        details: String,
        collectionId: String,
        objectId: String,
        userId: String
    ): RepositoryResult<Unit>

    suspend fun getWidgetPreviews(
        parentCollectionId: String,
        objectId: String
    ): RepositoryResult<WidgetPreviews>
}
