/*
 * Turns a field editor response into a flat list in which each kept group's section header comes
 * before its fields' metas. Groups with no fields, or with only empty rows, are skipped first.
 * Each remaining field's attribute is then checked with fieldPermissionHelper and looked up in the
 * repository's meta cache for collectionId. A field yields no item if it is hidden, missing from
 * the cache, or extern while includeExterns is false, and a group left with no items is dropped.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.objects.models.MetaGroupsApiModel
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.objects.model.FieldEditorItem
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.requireMeta

/**
 * Maps field editor meta groups to a flat list where each group's section header
 * is followed by the metas of its visible fields.
 */
internal class ObjectsRepositoryMetaGroupsMapper(
    private val repository: ObjectsRepository,
    private val collectionId: String,
    private val fieldPermissionHelper: FieldPermissionHelper,
    private val includeExterns: Boolean,
) : (ResponseApiModel<MetaGroupsApiModel>) -> List<FieldEditorItem> {
    /**
     * A null data map yields an empty list. group.fields is a list of rows, so a group whose rows
     * are all empty counts as having no fields.
     */
    override fun invoke(
        fieldEditor: ResponseApiModel<MetaGroupsApiModel>
    ): List<FieldEditorItem> = fieldEditor.data
        ?.values.orEmpty()
        .filter { group ->
            group.fields.isNotEmpty() && !group.fields.all { it.isEmpty() }
        }
        .mapNotNull { group ->
            group.fields.flatten().mapNotNull { field ->
                val fieldAttr = field.field
                    ?: throw ApiMappingException(
                        "field attribute is missing from fieldeditor meta, collectionId=$collectionId",
                    )

                // Permission is checked before the cache lookup, so hidden fields never reach
                // requireMeta.
                val fieldMeta = if (fieldPermissionHelper.canViewField(fieldAttr)) {
                    val apiMeta = repository.requireMetaCache().requireMeta(collectionId)
                        .apiMetas[fieldAttr]
                    if (apiMeta != null) {
                        // The meta is dropped only when it is a Resolved single attribute marked
                        // extern and includeExterns is false; other meta kinds always pass.
                        apiMeta.takeIf {
                            !(
                                !includeExterns &&
                                    it is FieldMeta.SingleAttribute.Resolved &&
                                    it.extern
                                )
                        }
                    } else {
                        // Unlike a missing attribute name above, which throws and aborts the whole
                        // mapping, a meta absent from the cache is only logged and the field
                        // skipped.
                        JalrodexApp.logThrowable(
                            ApiMappingException(
                                "meta '$fieldAttr' missing from cache for fieldeditor call, collectionId=$collectionId",
                            ),
                        )
                        null
                    }
                } else {
                    null
                }
                fieldMeta
            }
                .mapTo(mutableListOf<FieldEditorItem>()) { fieldMeta -> FieldEditorItem.Meta(fieldMeta.id, fieldMeta) }
                .takeIf { it.isNotEmpty() }
                ?.apply {
                    // The header is added after filtering, and a group whose fields were all hidden
                    // or skipped is dropped without a header.
                    add(0, FieldEditorItem.SectionHeader(title = group.name))
                }
        }
        .flatten()
}
