/*
 * Assembles a CollectionInfo for one collection by combining the object info response with the
 * collection metas returned by getCollectionMetas. List fields, widget field options and list
 * settings from the response are each resolved into field metas through one shared
 * FieldPermissionHelper, and collection defaults are used where the response gives none. The
 * result bundles the list, overview header and details field configs, the widget previews and the
 * page settings. The page settings are also written to collectionSettingsCache before the info is
 * returned.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.ObjectInfoApiModel
import com.jalrodex.android.data.remote.api.objects.models.WidgetFieldsApiModel
import com.jalrodex.android.data.remote.api.objects.models.WidgetSettingsApiModel
import com.jalrodex.android.data.remote.api.objects.models.WidgetsSetupApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.model.CollectionInfo
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.FieldsConfig
import com.jalrodex.android.data.repository.objects.model.PageSettings
import com.jalrodex.android.data.repository.objects.model.SortDirection
import com.jalrodex.android.data.repository.objects.model.WidgetPreviewMeta
import com.jalrodex.android.data.repository.objects.model.WidgetPreviewsConfig
import com.jalrodex.android.data.repository.objects.model.requireMeta

/**
 * Builds the collection info for [collectionId] from the object info response and the collection metas.
 */
internal suspend fun ObjectsRepository.loadCollectionInfo(
    info: ObjectInfoApiModel,
    collectionId: String,
    longAlias: Boolean,
): RepositoryResult<CollectionInfo> =
    getCollectionMetas().flatMap { collectionMetas ->
        val meta = collectionMetas.requireMeta(collectionId)

        // With no widget settings, an empty layout map and a default widget setup are used, so no
        // widget previews are built.
        val widgetSettings = info.widgetSettings ?: WidgetSettingsApiModel(
            map = emptyList(),
            widgets = WidgetsSetupApiModel(),
        )
        val widgets = widgetSettings.widgets
        val count = info.count.toInt()

        // One permission helper is shared by every field resolution below and by the widget meta
        // mapping.
        val fieldPermissionHelper = FieldPermissionHelper(
            collectionId = collectionId,
            permissionRepository = permissionRepository,
        )
        // Fall back to the default list fields when none are returned
        val listFields = info.listFields?.takeIf { it.isNotEmpty() }
            ?: getCollectionDefaultListFields(collectionId)
        val listFieldsMetas = resolveFieldMetas(
            fields = listFields,
            collectionId = collectionId,
            longAlias = longAlias,
            permissionHelper = fieldPermissionHelper,
        )
        // Besides the collection's custom metas, the set gets the profile_image api meta when the
        // collection has one, plus the email hash meta; being a set, it drops duplicates.
        val listFieldConfig = FieldsConfig(
            apiFieldMetas = listFieldsMetas,
            customFieldMetas = buildSet {
                addAll(meta.customMetas)
                meta.apiMetas["profile_image"]?.let(::add)
                add(mapper.getEmailHashMeta(collectionId))
            },
        )

        val overviewWidget = widgets["overview"]
        val rawOverviewFields = overviewWidget?.options?.fields
        // Explicit overview fields are used only when the option is the Fields variant and its
        // list is non-empty; any other option, or an empty list, gives the collection defaults.
        val overviewFields = if (rawOverviewFields is WidgetFieldsApiModel.Fields) {
            rawOverviewFields.fields.takeIf { it.isNotEmpty() }
                ?: getCollectionDefaultOverviewFields(collectionId)
        } else {
            getCollectionDefaultOverviewFields(collectionId)
        }

        // The header always asks for profile_image, and collection "0" also asks for title and
        // company//name; names with no api meta are dropped, so a collection without profile_image
        // gets an empty header list.
        val overviewHeaderFields = buildSet {
            add("profile_image")
            if (collectionId == "0") {
                add("title")
                add("company//name")
            }
        }.mapNotNull { field -> meta.apiMetas[field] }

        val overviewHeaderConfig = FieldsConfig(
            apiFieldMetas = resolveFieldMetas(
                fields = overviewFields,
                collectionId = collectionId,
                longAlias = longAlias,
                permissionHelper = fieldPermissionHelper,
            ),
            customFieldMetas = buildSet {
                addAll(overviewHeaderFields)
                addAll(meta.customMetas)
                meta.apiMetas["profile_image"]?.let(::add)
                add(mapper.getEmailHashMeta(collectionId))
            },
        )
        val overviewContentInfo = widgets["fields"]
        val overviewContentFields = overviewContentInfo?.options?.fields

        val overviewContentConfig = FieldsConfig(
            apiFieldMetas = resolveFieldMetas(
                fields = when (overviewContentFields) {
                    is WidgetFieldsApiModel.Fields -> overviewContentFields.fields
                    else -> listFields
                },
                collectionId = collectionId,
                longAlias = longAlias,
                permissionHelper = fieldPermissionHelper,
            ),
            customFieldMetas = meta.customMetas,
        )

        val widgetsMetas = mapper.mapWidgetsMetas(
            apiWidgets = widgetSettings.widgets,
            metaCache = requireMetaCache(),
            fieldPermissionHelper = fieldPermissionHelper,
        )
        // Previews are built only when the layout map has exactly three entries, and the third
        // entry holds widget IDs; an ID with no mapped widget meta is skipped, so [a, b] with only
        // a mapped yields one preview.
        val overviewWidgets = if (widgetSettings.map.size == 3) {
            widgetSettings.map[2].mapNotNull { widgetId ->
                val widgetMeta = widgetsMetas[widgetId] ?: return@mapNotNull null
                WidgetPreviewMeta(widgetId, widgetMeta)
            }
        } else {
            emptyList()
        }
        // Collection "3" always sorts ascending; any other collection sorts ascending only for the
        // exact string "asc", descending for any other value, and gets a null direction when
        // listFieldSettings or sortDir is missing.
        val sortDirection = when {
            collectionId == "3" -> SortDirection.ASCENDING
            else -> info.listFieldSettings?.sortDir?.let {
                if (it == "asc") SortDirection.ASCENDING else SortDirection.DESCENDING
            }
        }

        // Collection "3" always sorts by its name meta; otherwise the sort field name is looked up
        // in the api metas, and an unknown name gives null.
        val sortMeta = when {
            collectionId == "3" -> meta.apiMetas["name"]
            else -> info.listFieldSettings?.sort?.let { field ->
                meta.apiMetas[field]
            }
        }

        // A missing colorField, or a name with no api meta, leaves colorAlias null, so no
        // highlight color meta is built.
        val colorAlias = info.listFieldSettings?.colorField?.let {
            meta.apiMetas[it] as FieldMeta.SingleAttribute.Resolved?
        }
        val listFieldSettings = PageSettings(
            sortFieldMeta = sortMeta,
            sortDirection = sortDirection,
            highlightColorFieldMeta = if (colorAlias != null) {
                mapper.getHighlightColorFieldMeta(
                    collectionId = collectionId,
                    attributeKey = info.listFieldSettings?.colorField.orEmpty(),
                    alias = colorAlias.alias,
                    colors = colorAlias.colors,
                )
            } else {
                null
            },
            listFields = listFieldConfig.apiFieldMetas,
        )
        // The page settings are cached under the collection ID as a side effect, in addition to
        // being returned inside the CollectionInfo.
        collectionSettingsCache.put(collectionId, listFieldSettings)

        CollectionInfo(
            listCount = count,
            listConfig = listFieldConfig,
            overviewConfig = overviewHeaderConfig,
            detailsConfig = overviewContentConfig,
            widgetPreviewsConfig = WidgetPreviewsConfig(
                settings = widgetSettings,
                widgetPreviewMetas = overviewWidgets,
            ),
            pageSettings = listFieldSettings,
        )
    }
