/*
 * Turns server object-collection metadata, widget setup and raw object records into the app's
 * typed field metas, fields and widget metas, and formats field values for display. The flow has
 * two stages. mapCollectionMetas builds a CollectionMeta per collection, and a map of these keyed
 * by collection id (metaCache) is then passed to nearly every other public method. mapObjects,
 * mapFields and mapField use that cache to turn each record into Field values. Merge fields,
 * parent fields and nested ids like "a//b" are resolved by walking the cache from collection to
 * collection. Date, time and currency output depends on the user settings read from the datastore
 * at the moment each value is formatted.
 */
package com.jalrodex.android.data.repository.objects

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.prefs.model.CurrencyNumberFormat
import com.jalrodex.android.data.prefs.model.CurrencySymbolFormat
import com.jalrodex.android.data.prefs.model.DateFormat
import com.jalrodex.android.data.prefs.model.TimeFormat
import com.jalrodex.android.data.remote.api.BULK_MAP
import com.jalrodex.android.data.remote.api.NOTES_WIDGET_LIST_FIELDS
import com.jalrodex.android.data.remote.api.TASKS_WIDGET_LIST_FIELDS
import com.jalrodex.android.data.remote.api.objects.models.CollectionMetaApiModel
import com.jalrodex.android.data.remote.api.objects.models.CollectionMetasApiModel
import com.jalrodex.android.data.remote.api.objects.models.ColorApiModel
import com.jalrodex.android.data.remote.api.objects.models.FieldMetaApiModel
import com.jalrodex.android.data.remote.api.objects.models.ModelRequestApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.data.remote.api.objects.models.WidgetFieldsApiModel
import com.jalrodex.android.data.remote.api.objects.models.WidgetSetupOptionsApiModel
import com.jalrodex.android.data.remote.api.objects.models.WidgetsSetupApiModel
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.base.BaseMapper
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.ExtraData
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.data.repository.objects.model.WidgetMeta
import com.jalrodex.android.data.repository.objects.model.WidgetRelationship
import com.jalrodex.android.data.repository.objects.model.countries
import com.jalrodex.android.data.repository.objects.model.requireMeta
import com.jalrodex.android.data.repository.objects.model.states
import com.jalrodex.android.utils.epochSecsToLocalTimezone
import com.jalrodex.android.utils.format
import com.jalrodex.android.utils.parseIds
import com.selderen.dev.androidutils.ext.format
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.security.InvalidParameterException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

/**
 * Holds no state of its own beyond the Gson instance, used to parse extra_data JSON and to dump
 * objects into log messages, and the Datastore, read on each call for the user's date, time and
 * currency settings. Mapping problems are mostly logged through JalrodexApp.logThrowable and
 * turned into null or a fallback value, so one bad field does not stop a whole list from mapping.
 */
class ObjectsMapper(
    private val gson: Gson,
    private val datastore: Datastore
) : BaseMapper() {

    /**
     * Maps each record independently and keeps input order; an empty input list gives an empty
     * result, and a record without a value under uidKey throws out of the whole call.
     */
    fun mapObjects(
        uidKey: String,
        apiObjects: List<ObjectApiModel>,
        listFieldMetas: List<FieldMeta>,
        customFieldMetas: Set<FieldMeta>,
        metaCache: Map<String, CollectionMeta>
    ): List<ObjectListItem> {
        return apiObjects.map { apiObject ->
            mapObject(
                uidKey,
                apiObject,
                listFieldMetas,
                customFieldMetas,
                metaCache
            )
        }
    }

    /**
     * Builds the list and custom fields separately from the same record, then adds every list
     * field shown as phone, email or SMS to the custom fields too. Those fields therefore appear
     * in both lists of the resulting item.
     */
    private fun mapObject(
        uidKey: String,
        objectApiModel: ObjectApiModel,
        fieldMetas: List<FieldMeta>,
        customFieldMetas: Set<FieldMeta>,
        metaCache: Map<String, CollectionMeta>
    ): ObjectListItem {
        // Each meta in fieldMetas gives one Field, in the same order, so the list fields line up
        // one to one with the requested metas.
        val listFields = mapFields(objectApiModel, fieldMetas, metaCache)
        val customListFields = mapFields(objectApiModel, customFieldMetas, metaCache)
        // Only Field.Value entries can qualify; Select and Lazy fields are never copied over, even
        // when their meta has a contact display type.
        val contextFields = listFields.filter { field ->
            when (field) {
                is Field.Value -> field.meta?.displayType in listOf(
                    FieldDisplayType.PHONE,
                    FieldDisplayType.EMAIL,
                    FieldDisplayType.SMS
                )
                else -> false
            }
        }
        // Custom fields come first and the copied contact fields follow, so their order in the
        // item is custom metas, then list order.
        val allCustomFields = customListFields + contextFields
        // The uidKey lookup is the item's id; a missing value throws NullPointerException here
        // rather than ApiMappingException, so callers catching only the latter will not see it.
        return ObjectListItem(
            objectApiModel[uidKey] ?: throw NullPointerException("object ID is null"),
            listFields,
            allCustomFields,
            objectApiModel
        )
    }

    /**
     * noLog is handed through to mapField so merge fields built from missing components can be
     * resolved quietly; the result has exactly one Field per meta, in iteration order of the
     * collection.
     */
    fun mapFields(
        objectApiModel: ObjectApiModel,
        fieldMetas: Collection<FieldMeta>,
        metaCache: Map<String, CollectionMeta>,
        noLog: Boolean = false
    ): List<Field> {
        return fieldMetas.map { meta -> mapField(objectApiModel, meta, metaCache, noLog) }
    }

    /**
     * Picks the Field subtype from the meta's class: Simple metas give Select or Value, resolved
     * parents give Select, related parents and subscriptions give Lazy, and Calculate and
     * Mergefield give read-only Values without a raw value.
     */
    fun mapField(
        objectApiModel: ObjectApiModel,
        fieldMeta: FieldMeta,
        metaCache: Map<String, CollectionMeta>,
        noLog: Boolean = false
    ): Field {
        // The display text is computed once for every meta type before branching and trimmed, so a
        // merge recipe such as "%s %s" with a missing last name yields "Ann" rather than "Ann ".
        val displayValue =
            mapFieldDisplayValue(fieldMeta, objectApiModel, metaCache, noLog)?.trim()

        return when (fieldMeta) {
            is FieldMeta.SingleAttribute.Resolved.Simple -> {
                // The raw value is read by the meta's attribute key; for a nested key such as
                // "owner//name" this only finds a value if the record itself was loaded with that
                // key.
                val componentValue =
                    objectApiModel[fieldMeta.attributeKey]

                // A missing raw value gives no selected ids rather than null, so Select fields
                // always receive a list.
                val addedIds: List<String> =
                    componentValue?.parseIds().orEmpty()

                // Select and highlight-colour fields keep their option maps so the UI can offer
                // choices; every other display type stores the raw string alongside the formatted
                // display value.
                when (fieldMeta.displayType) {
                    // The shown text is built from the option labels of the selected ids, not from
                    // the trimmed display value computed above.
                    FieldDisplayType.SELECT -> {
                        Field.Select(
                            fieldMeta,
                            fieldMeta.options,
                            addedIds,
                            false,
                            mapSelectFieldDisplayValue(fieldMeta.options, addedIds)
                        )
                    }
                    // Uses the colour map as the selectable options, so the selected ids are
                    // looked up against colours rather than ordinary options.
                    FieldDisplayType.HIGHLIGHT_COLOR -> {
                        Field.Select(
                            fieldMeta,
                            fieldMeta.colors,
                            addedIds,
                            false,
                            null // No display text for highlight color field
                        )
                    }
                    else -> {
                        // The raw value is kept for editing and saving, while the display value
                        // carries the formatted form (dates, currency, timezone) from
                        // mapResolvedFieldDisplayValue.
                        Field.Value(
                            fieldMeta,
                            componentValue,
                            false,
                            displayValue
                        )
                    }
                }
            }
            is FieldMeta.SingleAttribute.Resolved.Parent -> {
                // The parent field's raw value holds the id or ids of the linked record.
                val parentValue =
                    objectApiModel[fieldMeta.attributeKey]

                // Only the first parsed id is used as the selected parent below; a first id of "0"
                // is treated as no parent, so the option map stays empty.
                val addedIds: List<String> =
                    parentValue?.parseIds().orEmpty()

                // If the item exists
                val parentOptions = if (addedIds.isNotEmpty() && addedIds[0] != "0") {
                    // A parent id with no display value gets an empty label.
                    linkedMapOf(addedIds[0] to displayValue.orEmpty())
                } else {
                    LinkedHashMap()
                }

                // The display value here is the parent's label produced by
                // mapParentFieldDisplayValue from the parent's label recipe.
                Field.Select(
                    fieldMeta,
                    parentOptions,
                    addedIds,
                    false,
                    displayValue
                )
            }
            is FieldMeta.SingleAttribute.Related.Parent -> {
                // Related parents are not resolved here; mapFieldDisplayValue returns null for
                // them, so the Lazy field carries only the raw value until it is loaded elsewhere.
                val componentValue =
                    objectApiModel[fieldMeta.attributeKey]

                Field.Lazy(
                    fieldMeta,
                    componentValue,
                    displayValue
                )
            }
            is FieldMeta.SingleAttribute.Related.Subscriptions -> {
                // Subscription fields are handled like related parents: raw value now, display
                // text later.
                val componentValue =
                    objectApiModel[fieldMeta.attributeKey]

                Field.Lazy(
                    fieldMeta,
                    componentValue,
                    displayValue
                )
            }
            is FieldMeta.Calculate -> {
                // Calculated fields have no stored value of their own; their text comes from the
                // meta's calculate function run on the whole record.
                Field.Value(
                    fieldMeta,
                    null,
                    false,
                    displayValue
                )
            }
            is FieldMeta.Mergefield -> {
                // Merge fields are composed from other attributes, so there is no single raw value
                // to keep, only the formatted recipe result.
                Field.Value(
                    fieldMeta,
                    null,
                    false,
                    displayValue
                )
            }
        }
    }

    /**
     *  Maps the [CollectionMetaApiModel]
     *  to an instance of [CollectionMeta]
     *  for object of the given [collectionId]
     *
     */
    fun mapCollectionMetas(
        collectionId: String,
        collectionMetas: CollectionMetasApiModel
    ): CollectionMeta {

        // The requested collection must exist in the response; other collections in the same
        // response are still needed later when parent fields look up their related collection.
        val collectionMeta: CollectionMetaApiModel =
            collectionMetas[collectionId]
                ?: throw ApiMappingException("Missing meta information for collection '$collectionId'")

        // Each field is mapped on its own and any throwable, such as missing extra_data or an
        // unknown parent collection, is logged and that field dropped, so one broken field never
        // hides the rest of the collection.
        val customMetas: Map<String, FieldMeta> =
            collectionMeta
                .fields
                .mapNotNull {
                    try {
                        // The map key from the response becomes the attribute key of the mapped
                        // meta.
                        it.key to mapFieldMeta(
                            collectionId,
                            it.key,
                            it.value,
                            collectionMetas
                        )
                    } catch (thr: Throwable) {
                        JalrodexApp.logThrowable(thr)
                        null
                    }
                }
                .toMap()

        // The singular name falls back through alias, name and plural before using the built-in
        // name table; for an unknown id that table returns an empty string and logs.
        val singular = collectionMeta.singular
            ?: collectionMeta.alias
            ?: collectionMeta.name
            ?: collectionMeta.plural
            ?: getObjectNameFromId(collectionId)

        // Collection 3 only exposes a fixed 'name' field
        val apiMetas: MutableMap<String, FieldMeta> =
            if (collectionId == "3") {
                // The single "Name" meta replaces all metas from the response for this collection,
                // so any custom fields the server sent for it are ignored.
                mutableMapOf(
                    "name" to FieldMeta.SingleAttribute.Resolved.Simple(
                        "Name",
                        collectionId,
                        FieldDisplayType.TEXT,
                        FieldInputType.NONE,
                        editable = false,
                        viewable = true,
                        required = true,
                        extern = false,
                        attributeKey = "name",
                        options = LinkedHashMap(),
                        colors = LinkedHashMap()
                    )
                )
            } else customMetas.toMutableMap()

        // Missing values fall back to defaults: icon "default_icon", theme "color_primary", uid
        // key "id" and external key "contact_id". The custom metas always hold two merge fields
        // built from the collection label: "label", aliased "label", and "external_label", aliased
        // with the singular name, whose components get a collection prefix in
        // parseMergefieldExpression.
        return CollectionMeta(
            singular,
            collectionMeta.plural
                ?: getObjectNameFromId(collectionId),
            collectionMeta.icon
                ?: "default_icon",
            collectionMeta.theme
                ?: "color_primary",
            apiMetas,
            setOf(
                mapMergefieldMeta(
                    collectionId,
                    getLabelFieldMeta(mergeFieldValue = collectionMeta.label),
                    "label"
                ),
                mapMergefieldMeta(
                    collectionId,
                    getLabelFieldMeta(singular, collectionMeta.label),
                    "external_label"
                )
            ),
            collectionMeta.key
                ?: "id",
            collectionMeta.externalKey
                ?: "contact_id"
        )
    }

    /**
     * Returns one WidgetMeta per usable widget, keyed by widget key. The widget is skipped when it
     * is a reserved key, when its collection meta is not cached, when no collection id can be
     * found, when no relationship can be built or when it has no header. Skips are logged except
     * for reserved keys and for relationship failures that mapWidgetRelationship already logged or
     * that return null silently.
     */
    fun mapWidgetsMetas(
        apiWidgets: WidgetsSetupApiModel,
        metaCache: Map<String, CollectionMeta>,
        fieldPermissionHelper: FieldPermissionHelper?
    ): Map<String, WidgetMeta> {
        // The widget setup is iterated as key and widget pairs; the three reserved keys hold setup
        // sections rather than widgets and are dropped without logging.
        val widgets = apiWidgets
            .mapNotNull { (widgetKey, widget) ->
                if (widgetKey == "fields" || widgetKey == "overview" || widgetKey == "settings") {
                    return@mapNotNull null
                }

                // The cache is checked with the raw options collection id before the model request
                // is consulted, so a widget whose options lack a cached collection is dropped even
                // if its model request names one.
                val collectionMeta = metaCache[widget.options.collectionId]
                if (collectionMeta == null) {
                    JalrodexApp.logThrowable(
                        ApiMappingException(
                            "Collection Meta missing for Widget - [$widgetKey] (objectID=${widget.options.collectionId})"
                        )
                    )
                    return@mapNotNull null
                }

                // The mapped id comes from the model request's model and falls back to the options
                // collection id; it can therefore differ from the id used for the cache check
                // above.
                val collectionId = mapWidgetCollectionId(widget.options) ?: return@mapNotNull run {
                    JalrodexApp.logThrowable(ApiMappingException("Widget [$widgetKey] is missing objectID"))
                    null
                }
                // Notes and tasks always use "contact_id"; other widgets use the model request's
                // external key, also defaulting to "contact_id".
                val externalKey = mapWidgetExternalKey(collectionId, widget.options)
                // Field aliases the helper says are not viewable are removed; a null helper keeps
                // all of them.
                val mappedListFields = mapWidgetListFields(
                    collectionId,
                    widget.options,
                    metaCache,
                    fieldPermissionHelper
                ).toMutableList()
                // When the widget defines no label of its own, the collection's built-in "label"
                // merge field from mapCollectionMetas is used.
                val labelField = mapWidgetLabelField(collectionId, widget.options)
                    ?: collectionMeta.customMetas.firstOrNull { meta -> meta.id == "label" }
                // Widget-level lookups such as profile image, email hash and highlight colour use
                // the options collection id when present, and the mapped id otherwise.
                val metaCollectionId = widget.options.collectionId ?: collectionId

                // Profile image preference
                val profileImageMeta = metaCache.requireMeta(metaCollectionId).apiMetas["profile_image"]

                // The colour field names an attribute whose option colours drive the highlight; a
                // missing field meta leaves the highlight meta null so it is simply left out of
                // the set below.
                val colorFieldId = widget.options.colorField
                var highlightColorFieldMeta: FieldMeta.SingleAttribute.Resolved? = null
                if (colorFieldId != null) {
                    // The colour field is looked up among the collection's api metas, so it must
                    // be a normal field of that collection, not a nested id.
                    val fieldData = metaCache.requireMeta(metaCollectionId).apiMetas[colorFieldId]
                    if (fieldData != null) {
                        val alias = fieldData.alias

                        // The highlight meta is hidden and not editable, and it carries the source
                        // field's colour map so mapField can build a highlight Select from it.
                        highlightColorFieldMeta = getHighlightColorFieldMeta(
                            collectionId,
                            colorFieldId,
                            alias,
                            (fieldData as FieldMeta.SingleAttribute.Resolved).colors
                        )
                    }
                }

                // A null relationship drops the widget without another log line here.
                val relationship = mapWidgetRelationship(widget.options) ?: return@mapNotNull null

                // Related-model widgets take their names from the subscribed collection when it is
                // cached, falling back per name to the widget's own collection; plain model
                // widgets always use the widget's collection names.
                val relationshipObjectName = when (relationship) {
                    is WidgetRelationship.RelatedModel -> {
                        // For example, if the subscription collection is cached with names "Deal"
                        // and "Deals", those win over the widget collection's names.
                        val meta = metaCache[relationship.subscriptionId]
                        (meta?.nameSingular ?: collectionMeta.nameSingular) to
                                (meta?.namePlural ?: collectionMeta.namePlural)
                    }
                    is WidgetRelationship.Model -> collectionMeta.nameSingular to collectionMeta.namePlural
                }

                // A header is the only widget option besides the collection that is required here;
                // the sub-header may be null.
                val header = widget.options.header
                if (header == null) {
                    JalrodexApp.logThrowable(ApiMappingException("Widget [$widgetKey] is missing Header"))
                    return@mapNotNull null
                }
                // Extra metas listed below are requested with the widget's objects; setOfNotNull
                // leaves out the label or highlight meta when it is null.
                val subHeader = widget.options.subHeader

                // Label, profile image, email hash and highlight color metas of the widget's objects
                val apiModelFieldMetas = setOfNotNull(
                    labelField,
                    profileImageMeta,
                    getEmailHashMeta(metaCollectionId),
                    highlightColorFieldMeta
                )

                // Visibility is true only for the exact string "true"; null, "1" or "TRUE" all
                // count as hidden.
                val isVisible = widget.options.visible == "true"
                val sortField = widget.options.sortField
                val sortDir = widget.options.sortDir
                val colorField = widget.options.colorField

                // The mapped collection id and the meta collection id are both stored, since they
                // can differ as described above.
                WidgetMeta(
                    widgetKey,
                    metaCollectionId,
                    collectionId,
                    header,
                    subHeader,
                    relationshipObjectName.first,
                    relationshipObjectName.second,
                    externalKey,
                    mappedListFields,
                    apiModelFieldMetas,
                    relationship,
                    isVisible,
                    sortField,
                    sortDir,
                    colorField
                )
            }.associateBy {
                // Widgets are keyed by their setup key; if two entries shared a key, the later one
                // would replace the earlier.
                it.widgetKey
            }

        return widgets
    }

    /**
     * Notes ("12") and tasks ("1") always relate by "contact_id" regardless of their model
     * request. Otherwise only a Model request is accepted: a blank or null subscription name gives
     * a plain Model, any other name a RelatedModel that also needs a subscription id. Each missing
     * value logs and returns null for the whole function, because the return inside run leaves
     * mapWidgetRelationship itself.
     */
    private fun mapWidgetRelationship(
        widgetOptions: WidgetSetupOptionsApiModel
    ): WidgetRelationship? {
        return if (widgetOptions.collectionId == "12") { // Notes
            WidgetRelationship.Model("12", "contact_id")
        } else if (widgetOptions.collectionId == "1") {// Task
            WidgetRelationship.Model("1", "contact_id")
        } else {
            // Any model request that is not a Model yields null with no log line, which the caller
            // turns into a silent skip.
            widgetOptions.modelRequest.let { modelRequest ->
                when (modelRequest) {
                    is ModelRequestApiModel.Model -> {
                        // Only the presence of a subscription name decides between Model and
                        // RelatedModel; the subscription id is checked afterwards.
                        if (modelRequest.subscriptionName.isNullOrBlank()) {
                            WidgetRelationship.Model(
                                modelRequest.model ?: run {
                                    JalrodexApp.logThrowable(ApiMappingException("Model Request is missing a 'model' param for ${widgetOptions.collectionId}"))
                                    return null
                                },
                                modelRequest.externalKey ?: run {
                                    JalrodexApp.logThrowable(ApiMappingException("Model Request is missing a 'external_key' param for ${widgetOptions.collectionId}"))
                                    return null
                                }
                            )
                        } else {
                            WidgetRelationship.RelatedModel(
                                modelRequest.model ?: run {
                                    JalrodexApp.logThrowable(ApiMappingException("Model Request is missing a 'model' param for ${widgetOptions.collectionId}"))
                                    return null
                                },
                                modelRequest.externalKey ?: run {
                                    JalrodexApp.logThrowable(ApiMappingException("Model Request is missing a 'external_key' param for ${widgetOptions.collectionId}"))
                                    return null
                                },
                                modelRequest.subscriptionName,
                                modelRequest.subscriptionId ?: run {
                                    JalrodexApp.logThrowable(ApiMappingException("Model Request is missing a 'external_key' param for ${widgetOptions.collectionId}"))
                                    return null
                                }
                            )
                        }
                    }
                    else -> null
                }
            }
        }
    }

    /**
     * The also block runs on the model value before the fallback, so a widget with no usable model
     * is logged even when the options collection id rescues it; null is returned only when both
     * are missing.
     */
    private fun mapWidgetCollectionId(widgetOptions: WidgetSetupOptionsApiModel): String? {
        return when (val modelRequest = widgetOptions.modelRequest) {
            is ModelRequestApiModel.Model -> modelRequest.model
            else -> null
        }.also {
            if (it == null) {
                JalrodexApp.logThrowable(
                    ApiMappingException(
                        "Unexpected model_request for collectionId=${widgetOptions.collectionId} (${widgetOptions.header}): ${widgetOptions.modelRequest}"
                    )
                )
            }
        } ?: widgetOptions.collectionId
    }

    /**
     * The trailing fallback applies to both branches, so a Model request without an external key
     * also ends up with "contact_id".
     */
    private fun mapWidgetExternalKey(
        mappedObjectId: String,
        widgetOptions: WidgetSetupOptionsApiModel
    ): String {
        return if (mappedObjectId == "1" || mappedObjectId == "12") {
            "contact_id"
        } else {
            when (val modelRequest = widgetOptions.modelRequest) {
                is ModelRequestApiModel.Model -> {
                    modelRequest.externalKey
                }
                else -> null
            }
        } ?: "contact_id"
    }

    /**
     * Returns the metas of the fields a widget lists, in the order listed. Notes and tasks use
     * fixed alias lists, and other widgets use their configured fields, or none if the setup gives
     * something other than a field list.
     */
    private fun mapWidgetListFields(
        mappedCollectionId: String,
        widgetOptions: WidgetSetupOptionsApiModel,
        metaCache: Map<String, CollectionMeta>,
        fieldPermissionHelper: FieldPermissionHelper?
    ): List<FieldMeta> {

        // The choice follows the mapped collection id, not the options collection id.
        val fieldAliases = when (mappedCollectionId) {
            "12" -> NOTES_WIDGET_LIST_FIELDS
            "1" -> TASKS_WIDGET_LIST_FIELDS
            else -> {
                when (val labelFields = widgetOptions.fields) {
                    is WidgetFieldsApiModel.Fields -> {
                        labelFields.fields
                    }
                    else -> listOf()
                }
            }
        }

        // canViewField is checked on the raw alias string, including nested ids like
        // "owner//email", before any meta lookup.
        return fieldAliases.mapNotNull { key ->
            if (fieldPermissionHelper?.canViewField(key) == false) {
                return@mapNotNull null
            }
            // Resolved without the long alias and without the collection suffix, so a nested field
            // shows just its own alias; unresolvable ids are logged inside resolveMeta and dropped
            // by mapNotNull.
            resolveMeta(key, mappedCollectionId, false, metaCache, false)
        }
    }

    /**
     * Notes get a fixed merge expression over their data field and tasks one over their subject.
     * Other collections use the widget's own label expression, and a null label returns null so
     * the caller falls back to the collection label. Every non-null result is a merge field with
     * attribute key "label".
     */
    private fun mapWidgetLabelField(
        mappedCollectionId: String,
        widgetOptions: WidgetSetupOptionsApiModel
    ): FieldMeta? {
        // The tasks branch returns its merge meta directly, so the let block below maps only the
        // notes expression and widget labels.
        return when (mappedCollectionId) {
            "12" -> "<op:merge field='data'>Note</op:merge>" // Notes
            "1" -> return mapMergefieldMeta(
                mappedCollectionId,
                getLabelFieldMeta(mergeFieldValue = "<op:merge field='subject'>Subject</op:merge>"),
                "label"
            ) // Tasks
            else -> {
                // The widget label is expected to use the same merge syntax that
                // parseMergefieldExpression reads.
                widgetOptions.label
            }
        }?.let {
            mapMergefieldMeta(
                mappedCollectionId,
                getLabelFieldMeta(mergeFieldValue = it),
                "label"
            )
        }
    }

    /**
     * Maps the display value of the label field meta
     * Used when the label Fieldmeta is a Merge Field that needs to be computed
     * to display a value
     */
    fun mapLabelFieldMeta(
        obj: ObjectApiModel,
        collectionMeta: CollectionMeta,
        metaCache: Map<String, CollectionMeta>
    ): Field.Value {
        // Every custom meta is mapped, then the first whose attribute key is "label" is taken. The
        // cast assumes all custom metas are merge fields, which holds for those built in
        // mapCollectionMetas. A missing label, or a label that did not map to a Value, throws
        // ApiMappingException.
        val labelField = mapFields(obj, collectionMeta.customMetas, metaCache).firstOrNull {
            (it.meta as FieldMeta.Mergefield).attributeKey == "label"
        } as Field.Value?
        return labelField ?: throw ApiMappingException(
            "Unable to resolve label for object ${collectionMeta.namePlural}"
        )
    }

    /**
     * Builds a synthetic server field description of type "mergefield" so labels can go through
     * the same mapMergefieldMeta path as merge fields sent by the server. The alias defaults to
     * "label" and the expression is the merge string to parse.
     */
    private fun getLabelFieldMeta(
        alias: String = "label",
        mergeFieldValue: String?
    ): FieldMetaApiModel {
        // The four zero flags mean the mapped meta is not editable, viewable or required, since
        // mapEditable, mapViewable and mapRequired treat only 1 as true.
        return FieldMetaApiModel(
            alias,
            null,
            "mergefield",
            0,
            0,
            0,
            0,
            null,
            null,
            null,
            mergeFieldValue
        )
    }

    /**
     * Dispatches on the server's type string. Merge, parent, percentage, subscription and
     * related_data types have their own builders. Plain types go through mapResolvedMeta, which
     * derives display and input types from the type string. Select-like types set both types
     * explicitly and supply options, and unknown types fall back to plain text.
     */
    private fun mapFieldMeta(
        collectionId: String,
        attributeKey: String,
        apiFieldMeta: FieldMetaApiModel,
        collectionMetas: CollectionMetasApiModel
    ): FieldMeta {
        // Exceptions thrown by the specialised builders reach mapCollectionMetas, which logs them
        // and drops the field.
        return when (apiFieldMeta.type) {
            "mergefield" -> mapMergefieldMeta(collectionId, apiFieldMeta, attributeKey)
            "parent" -> mapParentMeta(collectionId, apiFieldMeta, attributeKey, collectionMetas)
            "percentage" -> mapPercentageMeta(collectionId, apiFieldMeta, attributeKey)
            "url",
            "text",
            "numeric",
            "email",
            "phone",
            "sms",
            "longtext",
            "address",
            "fulldate",
            "JSONtext",
            "timestamp",
            "timezone",
            "price",
            "image",
            "unique" -> mapResolvedMeta(
                collectionId,
                null,
                null,
                apiFieldMeta,
                attributeKey,
                LinkedHashMap(),
                LinkedHashMap()
            )
            "drop" -> {
                // Single-choice drop-downs are shown as a select and edited with a single-select
                // input.
                val displayType: FieldDisplayType = FieldDisplayType.SELECT
                val inputType: FieldInputType = FieldInputType.SINGLE_SELECT
                // Missing options do not drop the field; it is kept with an empty option map and
                // the gap is logged.
                val optionMap = apiFieldMeta.options
                    ?: run {
                        JalrodexApp.logThrowable(
                            ApiMappingException(
                                "'options' missing for ${apiFieldMeta.type} type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
                            )
                        )
                        LinkedHashMap()
                    }

                // Only drop-down fields carry colours; the server colour objects are flattened to
                // their colour strings.
                val colorMap = apiFieldMeta.colors?.let { mapColorMeta(it) } ?: LinkedHashMap()

                // Explicit overrides mean mapDisplayType and mapInputType are never consulted for
                // "drop", so no unrecognised-type log is produced.
                return mapResolvedMeta(
                    collectionId = collectionId,
                    displayTypeOverride = displayType,
                    inputTypeOverride = inputType,
                    apiFieldMeta = apiFieldMeta,
                    attributeKey = attributeKey,
                    options = optionMap,
                    colors = colorMap
                )
            }
            "list" -> {
                // Lists use the same select display as drop-downs but allow multiple choices, and
                // never carry colours.
                val displayType: FieldDisplayType = FieldDisplayType.SELECT
                val inputType: FieldInputType = FieldInputType.MULTI_SELECT
                val optionMap = apiFieldMeta.options
                    ?: run {
                        JalrodexApp.logThrowable(
                            ApiMappingException(
                                "'options' missing for ${apiFieldMeta.type} type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
                            )
                        )
                        LinkedHashMap()
                    }

                // The option map is passed through as given; selected ids are later matched
                // against its keys by mapSelectFieldDisplayValue.
                return mapResolvedMeta(
                    collectionId = collectionId,
                    displayTypeOverride = displayType,
                    inputTypeOverride = inputType,
                    apiFieldMeta = apiFieldMeta,
                    attributeKey = attributeKey,
                    options = optionMap,
                    colors = LinkedHashMap()
                )
            }
            "check" -> {
                // The bulk_mail and bulk_sms options are listed as checks but are displayed
                // as a drop down (select)
                if (attributeKey == "bulk_sms" || attributeKey == "bulk_mail") {
                    // These two check fields use the fixed BULK_MAP options instead of a plain
                    // checkbox, and only for these exact attribute keys.
                    mapResolvedMeta(
                        collectionId = collectionId,
                        displayTypeOverride = FieldDisplayType.SELECT,
                        inputTypeOverride = FieldInputType.SINGLE_SELECT,
                        apiFieldMeta = apiFieldMeta,
                        attributeKey = attributeKey,
                        options = BULK_MAP,
                        colors = LinkedHashMap()
                    )
                } else {
                    // All other check fields become a check display with a check input and no
                    // options.
                    mapResolvedMeta(
                        collectionId,
                        FieldDisplayType.CHECK,
                        FieldInputType.CHECK,
                        apiFieldMeta,
                        attributeKey,
                        LinkedHashMap(),
                        LinkedHashMap()
                    )
                }
            }
            "state" -> {
                // States and countries use fixed option maps instead of server-provided options.
                val emptyColorMap = LinkedHashMap<String, String>()
                // Shown as a single-select over the state list, with no colours.
                mapResolvedMeta(
                    collectionId,
                    FieldDisplayType.SELECT,
                    FieldInputType.SINGLE_SELECT,
                    apiFieldMeta,
                    attributeKey,
                    states,
                    emptyColorMap
                )
            }
            "country" -> {
                // Same handling as states but with the country list.
                val emptyColorMap = LinkedHashMap<String, String>()

                mapResolvedMeta(
                    collectionId,
                    FieldDisplayType.SELECT,
                    FieldInputType.SINGLE_SELECT,
                    apiFieldMeta,
                    attributeKey,
                    countries,
                    emptyColorMap
                )
            }
            "subscription" -> {
                // Subscription fields need extra_data JSON naming the sub-model; failures
                // propagate and the field is dropped by mapCollectionMetas.
                mapSubscriptionMeta(collectionId, apiFieldMeta, attributeKey)
            }
            "related_data" -> {
                // The related_data meta reads its attribute key from extra_data instead of using
                // the map key.
                mapRelatedDataMeta(collectionId, apiFieldMeta)
            }
            else -> {
                // Types in IGNORED_FIELD_TYPES are still mapped as text; only the log line is left
                // out for them.
                if (!IGNORED_FIELD_TYPES.contains(apiFieldMeta.type)) JalrodexApp.logThrowable(
                    ApiMappingException(
                        "Unrecognised field type: ${apiFieldMeta.type}. " +
                            "Primary attribute: $attributeKey " +
                            "(collectionID=$collectionId)"
                    )
                )

                // Unknown types become editable-as-text fields so the data is still visible.
                mapResolvedMeta(
                    collectionId,
                    FieldDisplayType.TEXT,
                    FieldInputType.TEXT,
                    apiFieldMeta,
                    attributeKey,
                    LinkedHashMap(),
                    LinkedHashMap()
                )
            }
        }
    }

    /**
     * Keeps the key order of the server map and replaces each colour object with its colour
     * string. For example, {"1": red object, "2": blue object} becomes {"1": its colour, "2": its
     * colour}. Pairing works by index because a LinkedHashMap iterates its values and keys in the
     * same order.
     */
    private fun mapColorMeta(map: LinkedHashMap<String, ColorApiModel>): LinkedHashMap<String, String> {
        // first you map the original map param to a list of hex value strings,
        val fieldValueList: List<String> = map.map { it.value.color }
        // then you map the keys (same as the API response), then add the latter mapped hex value to those keys
        val keyColorList = map.keys.mapIndexed { i, key -> key to fieldValueList[i] }
        return LinkedHashMap(keyColorList.toMap())
    }

    /**
     * Builds a calculated numeric field that shows this attribute as a percentage of a reference
     * attribute. extra_data must be JSON with ref_field and precision, and a missing value throws.
     * Both attributes are listed in attrKeys so they can be requested together.
     */
    private fun mapPercentageMeta(
        collectionId: String,
        apiFieldMeta: FieldMetaApiModel,
        attributeKey: String
    ): FieldMeta.Calculate {
        // Without extra_data the reference field cannot be known, so the field is rejected and
        // dropped by mapCollectionMetas.
        val extraData = apiFieldMeta.extraData
            ?: throw ApiMappingException(
                "'extra_data' missing for '${apiFieldMeta.type}' type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
            )
        // Gson parses the extra_data string into ExtraData; ref_field and precision are then read
        // from it.
        val mergefieldData: ExtraData = gson.fromJson(extraData, ExtraData::class.java)

        //represents the value against which the percentage field will be calculated
        val dependentField = mergefieldData.ref_field ?: run {
            throw ApiMappingException(
                "'ref_field' missing for '${apiFieldMeta.type}' type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
            )
        }

        // Precision is the number of decimals kept in the percentage.
        val precision = mergefieldData.precision ?: run {
            throw ApiMappingException(
                "'precision' missing for '${apiFieldMeta.type}' type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
            )
        }

        // The calculation runs each time the display value is mapped. Zero, missing or non-numeric
        // values on either side give "0%", which also avoids dividing by zero.
        return FieldMeta.Calculate(
            alias = apiFieldMeta.alias,
            collectionId = collectionId,
            displayType = FieldDisplayType.NUMERIC,
            inputType = FieldInputType.NONE,
            viewable = apiFieldMeta.mapViewable(),
            primaryAttributeKey = attributeKey,
            attrKeys = listOf(attributeKey, dependentField),
            calculate = { obj ->
                val ourValue = obj[attributeKey] ?: "0"
                val refField = obj[dependentField] ?: "0"
                val ourNumericValue = ourValue.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0
                val refNumericValue = refField.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: 0.0

                if (ourNumericValue == 0.0 || refNumericValue == 0.0) {
                    "0%"
                } else {
                    // The zero check uses digit-and-dot filtered copies, but the division uses the
                    // raw strings, so formatted values such as "1,200" reach toBigDecimal and fall
                    // into the catch block.
                    try {
                        val valueCalculated = ourValue.toBigDecimal()
                        val refValueCalculated = refField.toBigDecimal()
                        // Example: value "25" and reference "200" give 0.125 with 16 significant
                        // digits, times 100 is 12.5; with precision 1, HALF_UP scaling gives
                        // "12.5%".
                        val percentage = valueCalculated.divide(refValueCalculated, MathContext.DECIMAL64) * BigDecimal(100)
                        val percentageFormatted = percentage.setScale(precision, RoundingMode.HALF_UP).toPlainString()
                        "$percentageFormatted%"
                    } catch (ex: Exception) {
                        // On failure the whole record is dumped to the log as JSON and "0%" is
                        // shown instead of an error.
                        JalrodexApp.logThrowable(
                            ApiMappingException(
                                "Unable to format percentage field. \n" +
                                    "AttrKey: $attributeKey\n" +
                                    "Dependent field: [$dependentField $refNumericValue]\n" +
                                    "api value: $ourNumericValue\n" +
                                    "apimodel $attributeKey: ${gson.toJson(obj)}\n" +
                                    "$apiFieldMeta (collectionID=$collectionId)"
                            )
                        )
                        "0%"
                    }
                }
            }
        )
    }

    /**
     * Builds a subscription meta, shown as a select and edited with a subscription input, that
     * points at the sub-model named in extra_data; the optional condition from the same JSON is
     * kept with it.
     */
    private fun mapSubscriptionMeta(collectionId: String, apiFieldMeta: FieldMetaApiModel, attributeKey: String): FieldMeta.SingleAttribute.Related.Subscriptions {
        // Missing extra_data throws ApiMappingException, which is not caught here.
        val mergefieldData = try {
            val extraData = apiFieldMeta.extraData
                ?: throw ApiMappingException(
                    "'extra_data' missing for ${apiFieldMeta.type} type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
                )
            gson.fromJson(extraData, ExtraData::class.java)
        } catch (e: JsonSyntaxException) {
            // Malformed JSON is logged with the raw extra_data and rethrown, so mapCollectionMetas
            // logs it again and drops the field.
            JalrodexApp.logThrowable(ApiMappingException("'extra_data' unable to be mapped: ${apiFieldMeta.extraData}"))
            throw e
        }
        // subModel is required; without it the subscription has no target collection and the meta
        // is rejected.
        val model = mergefieldData.subModel ?: run {
            throw ApiMappingException(
                "'subModel' missing for ${apiFieldMeta.type} type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
            )
        }
        // The positional false is the extern flag, matching other non-extern metas.
        return FieldMeta.SingleAttribute.Related.Subscriptions(
            apiFieldMeta.alias,
            collectionId,
            FieldDisplayType.SELECT,
            FieldInputType.SUBSCRIPTION,
            apiFieldMeta.mapEditable(),
            apiFieldMeta.mapViewable(),
            apiFieldMeta.mapRequired(),
            false,
            attributeKey,
            model,
            mergefieldData.condition
        )
    }

    /**
     * Turns a merge expression, taken from extra_data, into a merge field meta holding a format
     * recipe and the ordered attribute ids that fill it. Missing extra_data throws.
     */
    private fun mapMergefieldMeta(collectionId: String, apiFieldMeta: FieldMetaApiModel, attributeKey: String): FieldMeta.Mergefield {
        val extraData = apiFieldMeta.extraData ?: throw ApiMappingException(
            "'extra_data' missing for ${apiFieldMeta.type} type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
        )
        // Terms wrapped in parentheses are dropped only for collection "0"; elsewhere they are
        // kept as placeholders.
        val (recipe, componentIds) = parseMergefieldExpression(
            collectionId,
            attributeKey,
            extraData,
            omitTermsInParentheses = collectionId == "0"
        )
        // The recipe and the component ids must stay in step: the nth "%s" is filled by the nth
        // id.
        return FieldMeta.Mergefield(
            alias = apiFieldMeta.alias,
            collectionId = collectionId,
            viewable = apiFieldMeta.mapViewable(),
            attributeKey = attributeKey,
            recipe = recipe,
            componentAttributeKeys = componentIds
        )
    }

    /*
    The extra_data for 'mergefield' fields will contain a complex string definition of the underlying mergefield.

    For example:
    "<op:merge field='first_name'>Recipient First Name</op:merge> <op:merge field='last_name'>Recipient Last Name</op:merge>"

    This method returns:
     * The string format with tokens in place for the mapped values
     * A list of ids for looking up the actual component field metas
     */
    private fun parseMergefieldExpression(
        collectionId: String,
        attributeKey: String,
        mergefieldExpression: String,
        omitTermsInParentheses: Boolean
    ): Pair<String, List<String>> {
        // Each term looks like <tag field='id'>label</tag>; group 1 is the field id, which may
        // contain slashes, so nested ids such as "owner//name" are allowed. The label text cannot
        // contain '<'.
        val pattern = Regex("<[\\w:]+ field='([\\w/]+)'>[^<]+<[/\\w:]+>")
        var match = pattern.find(mergefieldExpression)
        val ids = mutableListOf<String>()
        // Replacements are applied to a copy, while match.next() keeps scanning the original text.
        var formatted = mergefieldExpression
        while (match != null) {
            // Example: "<op:merge field='first_name'>First</op:merge> <op:merge
            // field='last_name'>Last</op:merge>" yields recipe "%s %s" and ids first_name,
            // last_name.
            val term = match.groups[0]!!.value
            val component = match.groups[1]!!.value
            // A term counts as parenthesised only when the characters directly before and after it
            // are '(' and ')'; getOrNull keeps terms at the ends of the text from going out of
            // bounds.
            val inParentheses = omitTermsInParentheses &&
                mergefieldExpression.getOrNull(match.range.first - 1) == '(' &&
                mergefieldExpression.getOrNull(match.range.last + 1) == ')'
            // For the external label each id gets a collection prefix: collection "0" gives
            // "contact_id//first_name" and collection 149 gives "data_object_149_id//first_name".
            if (!inParentheses) ids.add(
                if (attributeKey != "external_label") {
                    component
                } else {
                    when (collectionId) {
                        "0" -> "contact_id//$component"
                        else -> "data_object_${collectionId}_id//$component"
                    }
                }
            )
            // This must run before the plain replace below. Otherwise "(term)" would already have
            // become "(%s)" and could no longer be matched. The id of a removed term is not
            // added to ids.
            if (omitTermsInParentheses) {
                // Example for collection "0": "Name (<term>)" first loses "(<term>)" and becomes
                // "Name ", and that term's id was not added above.
                formatted = formatted.replace("($term)", "") // First strip out parenthesised terms
            }
            // replace changes every copy of the term, so a term used twice becomes two "%s" at
            // once; the later match still adds its id, so the placeholder and id counts still
            // agree.
            formatted = formatted.replace(term, "%s")
            match = match.next()
        }

        // The recipe keeps all surrounding literal text, including spaces and punctuation between
        // terms.
        return Pair(formatted, ids)
    }

    /**
     * Builds a parent meta whose display text is the parent collection's label. parent_object must
     * name a collection present in the same response, and that collection must have a label,
     * otherwise it throws and the field is dropped. Component ids are prefixed with this field's
     * attribute key so they resolve through the parent link.
     */
    private fun mapParentMeta(
        collectionId: String,
        apiFieldMeta: FieldMetaApiModel,
        attributeKey: String,
        collectionMetas: CollectionMetasApiModel
    ): FieldMeta.SingleAttribute.Resolved.Parent {
        val relatedCollectionId = apiFieldMeta.parentObject ?: throw ApiMappingException(
            "'parent_object' missing for ${apiFieldMeta.type} type field '${apiFieldMeta.alias}' (collectionID=$collectionId)"
        )
        // The related collection is looked up in the raw response, not the cache, so parents can
        // be mapped while the cache is still being built.
        val relatedCollectionMeta = collectionMetas[relatedCollectionId]
            ?: throw ApiMappingException("Missing meta for collectionId=$relatedCollectionId")
        val parentLabel = relatedCollectionMeta.label
            ?: throw ApiMappingException("Label missing for meta $relatedCollectionMeta")
        // Parentheses are stripped when the parent is collection "0", following the same rule
        // mapMergefieldMeta applies to its own collection.
        val (recipe, componentIds) = parseMergefieldExpression(
            collectionId,
            attributeKey,
            parentLabel,
            omitTermsInParentheses = apiFieldMeta.parentObject == "0"
        )
        // Example: attribute key "owner" and parent label "<op:merge field='name'>Name</op:merge>"
        // give recipe "%s" and the component "owner//name".
        return FieldMeta.SingleAttribute.Resolved.Parent(
            apiFieldMeta.alias,
            collectionId,
            FieldInputType.PARENT,
            apiFieldMeta.mapEditable(),
            apiFieldMeta.mapViewable(),
            apiFieldMeta.mapRequired(),
            attributeKey,
            recipe,
            componentIds.map { component ->
                "$attributeKey//$component"
            },
            apiFieldMeta.parentObject
        )
    }

    /**
     * The value of a related_data field lives under the attribute key named in extra_data, so
     * extra_data is required and becomes the key; extern marks it as not a plain attribute of this
     * collection.
     */
    private fun mapRelatedDataMeta(collectionId: String, metaModel: FieldMetaApiModel): FieldMeta {
        // Related data is shown as plain text and has no input, so it is never edited here.
        return FieldMeta.SingleAttribute.Resolved.Simple(
            alias = metaModel.alias,
            collectionId = collectionId,
            displayType = FieldDisplayType.TEXT,
            inputType = FieldInputType.NONE,
            editable = metaModel.mapEditable(),
            viewable = metaModel.mapViewable(),
            required = metaModel.mapRequired(),
            extern = true,
            attributeKey = metaModel.extraData ?: run {
                throw ApiMappingException(
                    "'extra_data' missing for ${metaModel.type} type field '${metaModel.alias}' (collectionID=$collectionId)"
                )
            },
            options = LinkedHashMap(),
            colors = LinkedHashMap()
        )
    }

    /**
     * Shared builder for plain resolved fields. The display and input types come from the
     * overrides when given and are otherwise derived from the server type, and the three flags
     * come from the server's 1/0 values.
     */
    private fun mapResolvedMeta(
        collectionId: String,
        displayTypeOverride: FieldDisplayType? = null,
        inputTypeOverride: FieldInputType? = null,
        apiFieldMeta: FieldMetaApiModel,
        attributeKey: String,
        options: LinkedHashMap<String, String>,
        colors: LinkedHashMap<String, String>
    ): FieldMeta {
        // Derived types can log an unrecognised type, so callers passing both overrides avoid that
        // log.
        return FieldMeta.SingleAttribute.Resolved.Simple(
            alias = apiFieldMeta.alias,
            collectionId = collectionId,
            displayType = displayTypeOverride
                ?: mapDisplayType(collectionId, apiFieldMeta.type, attributeKey),
            inputType = inputTypeOverride
                ?: mapInputType(collectionId, apiFieldMeta.type),
            editable = apiFieldMeta.mapEditable(),
            viewable = apiFieldMeta.mapViewable(),
            required = apiFieldMeta.mapRequired(),
            attributeKey = attributeKey,
            options = options,
            extern = false,
            colors = colors
        )
    }

    /**
     * Maps a server type to how the value is shown. Collection "0" treats its address parts
     * (address, address2, city and zip) as addresses even though they are sent as text; unknown
     * types are logged and shown as text.
     */
    private fun mapDisplayType(
        collectionId: String,
        rawType: String,
        attributeKey: String
    ): FieldDisplayType {
        return when (rawType) {
            "numeric" -> FieldDisplayType.NUMERIC
            "longtext" -> FieldDisplayType.LONG_TEXT
            "email" -> FieldDisplayType.EMAIL
            "phone" -> FieldDisplayType.PHONE
            "fulldate" -> FieldDisplayType.DATE_ONLY
            "timezone" -> FieldDisplayType.TIMEZONE
            "image" -> FieldDisplayType.IMAGE
            "url" -> FieldDisplayType.URL
            "timestamp" -> FieldDisplayType.DATE_TIME
            "sms" -> FieldDisplayType.SMS
            "address" -> FieldDisplayType.ADDRESS
            "price" -> FieldDisplayType.PRICE
            "JSONtext" -> FieldDisplayType.TEXT
            "text" -> {
                when {
                    // This rule applies only to collection "0"; the same keys in other collections
                    // stay plain text.
                    collectionId == "0"
                            && (attributeKey == "address" || attributeKey == "address2" || attributeKey == "city" || attributeKey == "zip") -> {
                        FieldDisplayType.ADDRESS
                    }
                    else -> FieldDisplayType.TEXT
                }
            }
            "unique" -> FieldDisplayType.TEXT
            else -> {
                // Reaching here means a type without an explicit override went through
                // mapResolvedMeta but is missing from this table.
                JalrodexApp.logThrowable(
                    ApiMappingException(
                        "Unrecognised field type '$rawType' (collectionID=$collectionId)"
                    )
                )
                FieldDisplayType.TEXT
            }
        }
    }

    /**
     * Same type table as mapDisplayType but for editing; here "price" maps to a currency input and
     * "url" to a web URL input.
     */
    private fun mapInputType(collectionId: String, rawType: String): FieldInputType {
        return when (rawType) {
            "text" -> FieldInputType.TEXT
            "numeric" -> FieldInputType.NUMBER
            "longtext" -> FieldInputType.LONG_TEXT
            "email" -> FieldInputType.EMAIL
            "phone" -> FieldInputType.PHONE
            "fulldate" -> FieldInputType.DATE_ONLY
            "timezone" -> FieldInputType.TIMEZONE
            "image" -> FieldInputType.IMAGE
            "url" -> FieldInputType.WEB_URL
            "timestamp" -> FieldInputType.DATE_TIME
            "sms" -> FieldInputType.SMS
            "address" -> FieldInputType.ADDRESS
            "price" -> FieldInputType.CURRENCY
            "JSONtext" -> FieldInputType.TEXT
            "unique" -> FieldInputType.TEXT
            else -> {
                JalrodexApp.logThrowable(
                    ApiMappingException(
                        "Unrecognised field type '$rawType' (collectionID=$collectionId)"
                    )
                )
                FieldInputType.TEXT
            }
        }
    }

    /**
     * Only the value 1 counts as true; any other number, including 2, counts as false.
     */
    private fun FieldMetaApiModel.mapEditable(): Boolean {
        return this.editable == 1
    }

    /**
     * Viewable is true only when the server sends 1.
     */
    private fun FieldMetaApiModel.mapViewable(): Boolean {
        return this.viewable == 1
    }

    /**
     * Required is true only when the server sends 1.
     */
    private fun FieldMetaApiModel.mapRequired(): Boolean {
        return this.required == 1
    }

    /**
     * Fallback names for well-known collection ids, used when the server sends no names. Unknown
     * ids get an empty string and a log entry, so callers always receive a non-null name.
     */
    private fun getObjectNameFromId(objectId: String): String {
        return when (objectId) {
            "0" -> "Contacts"
            "1" -> "Tasks"
            "5" -> "Sequences"
            "12" -> "Notes"
            "14" -> "Tags"
            "140" -> "Campaigns"
            "149" -> "Deals"
            "150" -> "Companies"
            "151" -> "Related Contacts/Related Deals"
            "168" -> "Registrants/Registered Events"
            "169" -> "Attendees/Attended Events"
            "170" -> "No-shows/Registered Events: no-show"
            else -> "".also {
                JalrodexApp.logThrowable(
                    InvalidParameterException(
                        "Unable to retrieve Object name for unknown ObjectId - $objectId"
                    )
                )
            }
        }
    }

    /**
     * Plain ids are looked up directly in the collection's api metas, so custom metas such as
     * "label" are never found here. Ids containing "//" are walked through related collections by
     * resolveNestedMeta. A miss is logged and returns null.
     */
    fun resolveMeta(metaId: String, collectionId: String, longAlias: Boolean, metaCache: Map<String, CollectionMeta>, includeSuffixLabel: Boolean = true, isLabelField: Boolean = false): FieldMeta? {
        return if (metaId.contains("//")) {
            resolveNestedMeta(metaId, collectionId, longAlias, metaCache, includeSuffixLabel, isLabelField)
        } else {
            // A collection missing from the cache is handled the same way as a missing field:
            // logged and null.
            metaCache[collectionId]?.apiMetas?.get(metaId) ?: run {
                JalrodexApp.logThrowable(
                    ApiMappingException(
                        "Cannot resolve meta '$metaId' for (collectionID=$collectionId)"
                    )
                )
                null
            }
        }
    }

    /**
     * Walks a nested id such as "owner//email": every segment but the last must be a resolved
     * parent or related meta, and each one moves the lookup into its related collection. The last
     * segment is looked up in the collection reached. The aliases seen on the way build the
     * display alias, and the result is a copy keyed by the full nested id.
     */
    private fun resolveNestedMeta(
        nestedMetaId: String,
        collectionId: String,
        longAlias: Boolean,
        metaCache: Map<String, CollectionMeta>,
        includeSuffixLabel: Boolean = true,
        isLabelField: Boolean = false,
        noLog: Boolean = false
    ): FieldMeta? {
        // The start collection is fetched with requireMeta, unlike the lenient lookup in
        // resolveMeta.
        var runningCollection = metaCache.requireMeta(collectionId)
        val segments = nestedMetaId.split("//")
        val runningAliases = mutableListOf<String>()
        // Every segment except the last is a link; an id without "//" skips the loop and is looked
        // up in the start collection.
        for (segmentKey in segments.take(segments.size - 1)) {
            // Only parent and related metas can be followed; anything else, or a missing meta,
            // ends the walk with null.
            when (val nestedMeta = runningCollection.apiMetas[segmentKey]) {
                is FieldMeta.SingleAttribute.Resolved.Parent -> {
                    runningAliases.add(nestedMeta.alias)
                    runningCollection = metaCache.requireMeta(nestedMeta.relatedCollectionId)
                }
                is FieldMeta.SingleAttribute.Related -> {
                    runningAliases.add(nestedMeta.alias)
                    runningCollection = metaCache.requireMeta(nestedMeta.relatedCollectionId)
                }
                else -> {
                    // Two log lines are written when the segment exists but is not a link, one
                    // when it is missing; noLog silences both.
                    if (nestedMeta != null && !noLog) JalrodexApp.logThrowable(
                        ApiMappingException("Error in nested field id: $nestedMetaId. Segment '$segmentKey' does not resolve to a \"related\" meta ($nestedMeta)")
                    )
                    if (!noLog) JalrodexApp.logThrowable(ApiMappingException("Cannot resolve nested meta $nestedMetaId - Meta for field '$segmentKey' does not appear to exist in (collectionID=$collectionId)"))
                    return null
                }
            }
        }
        // The last segment is looked up in the collection reached by the walk, not the start
        // collection.
        val finalMeta = runningCollection.apiMetas[segments.last()]
        if (finalMeta == null) {
            if (!noLog) JalrodexApp.logThrowable(
                ApiMappingException(
                    "Cannot resolve nested meta $nestedMetaId - Meta for field '${segments.last()}' does not appear to exist in (collectionID=$collectionId)"
                )
            )
            return null
        }
        // Example: "owner" with alias "Owner" leads to a collection whose "email" has alias
        // "Email"; the aliases are then Owner and Email.
        runningAliases.add(finalMeta.alias)
        // With those aliases the long form is "Owner >> Email"; otherwise the suffix form is
        // "Email (Contact)" using the reached collection's singular name; otherwise it is just
        // "Email".
        val decoratedFinalAlias = when {
            longAlias -> runningAliases.joinToString(" >> ")
            includeSuffixLabel -> "${finalMeta.alias} (${runningCollection.nameSingular})"
            else -> finalMeta.alias
        }
        // The label case returns before the type check below, so even a failed type match still
        // yields a merge field here.
        if (isLabelField) { // Label fields are built as a merge field over the nested id
            return mapMergefieldMeta(
                collectionId,
                getLabelFieldMeta(mergeFieldValue = nestedMetaId),
                "label"
            )
        }
        // A nested single-attribute meta is copied under the full nested id with the decorated
        // alias. A nested merge field becomes a read-only extern text-like meta keyed by the
        // nested id, since its recipe cannot be evaluated from another collection here.
        return when (finalMeta) {
            is FieldMeta.SingleAttribute -> {
                finalMeta.copy(
                    nestedMetaId,
                    decoratedFinalAlias,
                    false,
                    true,
                    false,
                    true
                )
            }
            is FieldMeta.Mergefield -> {
                // Keeps the merge field's display type and viewable and required flags, but the
                // meta cannot be edited and has no options.
                FieldMeta.SingleAttribute.Resolved.Simple(
                    alias = decoratedFinalAlias,
                    collectionId = collectionId,
                    displayType = finalMeta.displayType,
                    inputType = FieldInputType.NONE,
                    editable = false,
                    viewable = finalMeta.viewable,
                    required = finalMeta.required,
                    extern = true,
                    attributeKey = nestedMetaId,
                    options = LinkedHashMap(),
                    colors = LinkedHashMap()
                )
            }
            else -> {
                // Only Calculate metas can reach this branch; they are logged and give null.
                JalrodexApp.logThrowable(IllegalArgumentException("Nested meta has unexpected type ${finalMeta::class} ($finalMeta)"))
                null
            }
        }
    }

    /**
     * Chooses how a meta's display text is produced. Simple metas format their raw value, parents
     * and merge fields compose a recipe from component fields, calculated fields run their
     * function, and related metas return null.
     */
    private fun mapFieldDisplayValue(
        fieldMeta: FieldMeta,
        objectApiModel: ObjectApiModel,
        metaCache: Map<String, CollectionMeta>,
        noLog: Boolean = false
    ): String? =
        when (fieldMeta) {
            is FieldMeta.SingleAttribute.Resolved.Simple -> {
                mapResolvedFieldDisplayValue(fieldMeta, objectApiModel)
            }
            is FieldMeta.SingleAttribute.Resolved.Parent -> {
                mapParentFieldDisplayValue(fieldMeta, objectApiModel, metaCache)
            }
            is FieldMeta.SingleAttribute.Related.Parent -> {
                null // Related fields are resolved asynchronously by individual fragments
            }
            is FieldMeta.SingleAttribute.Related.Subscriptions -> {
                null // Related fields are resolved asynchronously by individual fragments
            }
            is FieldMeta.Mergefield -> {
                mapMergeFieldDisplayValue(fieldMeta, objectApiModel, metaCache, noLog)
            }
            is FieldMeta.Calculate -> fieldMeta.calculate.invoke(objectApiModel)
        }

    /**
     * Maps each prefixed component key, such as "owner//name", through resolveMeta and mapField
     * against the same record, then fills the parent recipe. Returns null when no component has
     * text; otherwise missing texts become empty strings. For example, recipe "%s %s" with "Ann"
     * and null gives "Ann ".
     */
    private fun mapParentFieldDisplayValue(
        fieldMeta: FieldMeta.SingleAttribute.Resolved.Parent,
        objectApiModel: ObjectApiModel,
        metaCache: Map<String, CollectionMeta>
    ): String? {
        // Components that cannot be resolved are dropped, so fewer values than placeholders can
        // reach format.
        return fieldMeta.componentAttributeKeys.mapNotNull { key ->
            resolveMeta(key, fieldMeta.collectionId, false, metaCache)?.let { componentMeta ->
                mapField(objectApiModel, componentMeta, metaCache)
            }
        }.let { fields ->
            if (fields.isNotEmpty() && fields.any { field -> field.displayValue != null }) {
                // This format call has no try block, so a placeholder count mismatch here escapes
                // to the caller.
                fieldMeta.recipe.format(*fields.map { field -> field.displayValue ?: "" }.toTypedArray())
            } else {
                null
            }
        }
    }

    /**
     * Fills a merge recipe from its component fields. Each component id is resolved first as a
     * nested id and then directly in the collection's metas, mapped against the record and
     * formatted into the recipe. Components that cannot be resolved are logged unless noLog is
     * set, and dropped. The result is null when nothing has text or formatting fails.
     */
    private fun mapMergeFieldDisplayValue(
        fieldMeta: FieldMeta.Mergefield,
        objectApiModel: ObjectApiModel,
        metaCache: Map<String, CollectionMeta>,
        noLog: Boolean = false
    ): String? {
        // Components are resolved in recipe order, so the placeholders line up with ids only while
        // none is dropped.
        return fieldMeta.componentAttributeKeys.mapNotNull {
            // External label components carry a collection prefix; the component meta is looked up
            // by the id after the prefix
            val componentId = when (fieldMeta.id) {
                "external_label" -> it.substringAfter("//")
                else -> it
            }

            // For external labels, the prefixed value is copied into a temporary object under the
            // unprefixed id so that mapField can find it
            val obj = when (fieldMeta.id) {
                "external_label" -> {
                    // Example: component "contact_id//first_name" reads the record's value under
                    // that full key and stores it under "first_name" in a fresh object, so mapping
                    // the first_name meta finds it. A null value leaves the temporary object
                    // empty.
                    ObjectApiModel().also { temp ->
                        // Some external fields can be null
                        objectApiModel[it]?.let { value ->
                            temp[componentId] = value
                        }
                    }
                }
                else -> objectApiModel
            }

            // A single-segment id also passes through here; it is looked up in the collection
            // itself and returned as a copy with a decorated alias.
            val nestedFieldMeta = resolveNestedMeta(
                componentId,
                fieldMeta.collectionId,
                false,
                metaCache,
                noLog = noLog
            )
            // The direct lookup is only a fallback for when the nested resolution returned null.
            val componentMeta =
                nestedFieldMeta ?: metaCache[fieldMeta.collectionId]?.apiMetas?.get(componentId)
            // Component fields are mapped without noLog, so nested merge fields inside them still
            // log their own problems.
            if (componentMeta != null) {
                mapField(obj, componentMeta, metaCache)
            } else {
                if (!noLog) JalrodexApp.logThrowable(
                    ApiMappingException(
                        "Cannot resolve meta '${componentId}' for (collectionID=${fieldMeta.collectionId})"
                    )
                )
                null
            }
        }.let {
            // Empty strings stand in for missing component texts, but only when at least one
            // component has text.
            if (it.isNotEmpty() && it.any { field -> field.displayValue != null }) {
                // Formatting fails if the recipe doesn't match the components, which is logged
                try {
                    // String.format with fewer arguments than "%s" placeholders throws, which
                    // happens when a component was dropped above; extra arguments are ignored.
                    fieldMeta.recipe.format(*it.map { field -> field.displayValue ?: "" }.toTypedArray())
                } catch (ex: Exception) {
                    JalrodexApp.logThrowable(
                        ApiMappingException(
                            "Unable to format Merge Field: ${fieldMeta.attributeKey}\n" +
                                "Field CollectionId: ${fieldMeta.collectionId}\n" +
                                "Recipe: ${fieldMeta.recipe}\n" +
                                "Components ${it.map { field -> field.displayValue }}\n" +
                                "ApiObject: ${gson.toJson(objectApiModel)}"
                        )
                    )
                    // Formatting failures are logged with the recipe, the component texts and the
                    // full record JSON, and the field simply shows no text.
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Date-time, date-only, timezone and price values are formatted from the raw string; images
     * return null; every other type shows the raw value unchanged, including null.
     */
    private fun mapResolvedFieldDisplayValue(
        meta: FieldMeta.SingleAttribute.Resolved,
        objectApiModel: ObjectApiModel
    ): String? {
        // The value is read by the meta's attribute key, which is a nested id for metas copied by
        // resolveNestedMeta.
        val value = objectApiModel[meta.attributeKey]
        return when (meta.displayType) {
            // These display values require some formatting, so we'll do this manually from
            // the raw api value. For other types, we can just use the raw value since
            // the API returns a string that is good enough for display
            FieldDisplayType.DATE_TIME -> {
                // epochSecsToLocalTimezone gives the moment to format; when it returns null the
                // field has no display text.
                epochSecsToLocalTimezone(value)?.let { mapDateTimeValue(it) }
            }
            FieldDisplayType.DATE_ONLY -> {
                epochSecsToLocalTimezone(value)?.let { mapDateOnlyValue(it) }
            }
            FieldDisplayType.TIMEZONE -> {
                // The raw value is a zone id; the current instant is shown in that zone using the
                // user's time pattern.
                value?.let { ZoneId.of(it) }
                    ?.let { ZonedDateTime.now().withZoneSameInstant(it) }
                    ?.let { mapTimezone(it) }
            }
            // Currency depends on user settings in the datastore and returns null when any of them
            // is missing.
            FieldDisplayType.PRICE -> mapCurrencyDisplayValue(value)
            FieldDisplayType.IMAGE -> null // Images have no display value
            else -> value
        }
    }

    /**
     * Looks up each selected id in the options and joins the labels with ", ". Ids with no option
     * are skipped, and no ids give an empty string. Example: options {"1": "Red", "2": "Blue"}
     * with ids 2, 9 and 1 give "Blue, Red".
     */
    fun mapSelectFieldDisplayValue(options: Map<String, String>, selectedIds: List<String>): String {
        return selectedIds.mapNotNull {
            options[it]
        }.joinToString(", ")
    }

    /**
     * Date then time then zone name; for a European 24-hour user the pattern is "d/M/yyyy HH:mm
     * z".
     */
    fun mapDateTimeValue(time: ZonedDateTime): String {
        return time.format("$userDatePattern $userTimePattern z")
    }

    /**
     * Uses only the user's date order, with no time part.
     */
    fun mapDateOnlyValue(time: ZonedDateTime): String {
        return time.format(userDatePattern)
    }

    /**
     * The zone is formatted with the user's time pattern embedded, so 12-hour users see the local
     * time with AM/PM.
     */
    fun mapTimezone(time: ZonedDateTime): String {
        return time.zone.format("(z) '%s' ($userTimePattern)")
    }

    /**
     * Re-evaluated on every access, so a changed preference applies to the next formatted value
     * without rebuilding the mapper. Any setting other than Europe or China, including none, uses
     * month-first order.
     */
    private val userDatePattern: String
        get() {
            // Don't bother with super advanced patterns.
            // It's only really date order and separator which are important (i.e.DMY, YMD, MDY)
            return when (datastore.userDateFormat) {
                DateFormat.Europe -> "d/M/yyyy"
                DateFormat.China -> "yyyy/M/d"
                else -> "M/d/yyyy"
            }
        }

    /**
     * Only the 12-hour setting gives "h:mm a"; all other values, including none, give 24-hour
     * "HH:mm".
     */
    private val userTimePattern: String
        get() {
            return when (datastore.userTimeFormat) {
                TimeFormat._12_Hour -> "h:mm a"
                else -> "HH:mm"
            }
        }

    /**
     * Formats a price with the user's currency settings. Decimals, number format, symbol format,
     * symbol and currency code must all be set, and the first missing one is logged and gives
     * null. The number is then formatted with the chosen separators and the symbol is placed by
     * the symbol format.
     */
    private fun mapCurrencyDisplayValue(rawValue: String?): String? {
        // Each run block returns from mapCurrencyDisplayValue itself, so later settings are not
        // read once one is missing.
        val decimals = datastore.currencyDecimals ?: run {
            JalrodexApp.logThrowable(ApiMappingException("Missing user info: currency_format/currency/decimals"))
            return null
        }
        val numberFormat =
            datastore.currencyNumberFormat ?: run {
                JalrodexApp.logThrowable(ApiMappingException("Missing user info: currency_format/number_format"))
                return null
            }
        val currencyFormat =
            datastore.currencySymbolFormat ?: run {
                JalrodexApp.logThrowable(ApiMappingException("Missing user info: currency_format/currency_format"))
                return null
            }
        val currencySymbol =
            datastore.currencySymbol ?: run {
                JalrodexApp.logThrowable(ApiMappingException("Missing user info: currency_format/currency/currency_symbol"))
                return null
            }

        val countryCode =
            datastore.currencyCode ?: run {
                JalrodexApp.logThrowable(ApiMappingException("Missing user info: currency_format/currency/currency_code"))
                return null
            }

        // Example: with symbol "$" and code "USD", SymbolLeft gives "$%s", SymbolLeftCountryCode
        // "$USD %s", SymbolRight "%s$" and SymbolRightCountryCode "%s $USD".
        val formatString = when (currencyFormat) {
            CurrencySymbolFormat.SymbolLeft -> { "$currencySymbol%s" }
            CurrencySymbolFormat.SymbolLeftCountryCode -> { "$currencySymbol$countryCode %s" }
            CurrencySymbolFormat.SymbolRight -> { "%s$currencySymbol" }
            CurrencySymbolFormat.SymbolRightCountryCode -> { "%s $currencySymbol$countryCode" }
        }

        // A null or blank raw value is shown as zero rather than as no text.
        val value = if (rawValue.isNullOrBlank()) {
            0.0
        } else {
            BigDecimal(rawValue).toDouble()
        }

        // Starts from the device locale's symbols and then sets the decimal and grouping
        // separators from the user's number format, so the output does not depend on the device
        // locale for these two characters.
        val formatSymbols = DecimalFormatSymbols(Locale.getDefault()).also { symbols ->
            when (numberFormat) {
                CurrencyNumberFormat.CommaDecimal -> {
                    symbols.decimalSeparator = '.'
                    symbols.groupingSeparator = ','
                }
                CurrencyNumberFormat.DecimalComma -> {
                    symbols.decimalSeparator = ','
                    symbols.groupingSeparator = '.'
                }
            }
        }.also {
            it.monetaryDecimalSeparator
        }

        // The pattern keeps at least two decimals, but setting the maximum below two also lowers
        // the minimum. With decimals 0, 1234.5 formats as "1,234" (DecimalFormat rounds
        // half-even); with decimals 2 and comma grouping it formats as "1,234.50".
        val formatter = DecimalFormat("###,##0.00").apply {
            decimalFormatSymbols = formatSymbols
            maximumFractionDigits = decimals
        }

        // The formatted number fills the single "%s" of the symbol template, for example
        // "$1,234.50".
        return formatString.format(formatter.format(value))
    }

    /**
     * Builds a hidden, read-only meta for a widget's colour field. Its display type makes mapField
     * produce a Select over the colour map, with no display text.
     */
    fun getHighlightColorFieldMeta(collectionId: String, attributeKey: String, alias: String, colors: LinkedHashMap<String, String>): FieldMeta.SingleAttribute.Resolved {
        return FieldMeta.SingleAttribute.Resolved.Simple(
            alias = alias,
            collectionId = collectionId,
            displayType = FieldDisplayType.HIGHLIGHT_COLOR,
            inputType = FieldInputType.NONE,
            editable = false,
            viewable = false,
            required = false,
            extern = false,
            attributeKey = attributeKey,
            options = LinkedHashMap(),
            colors = colors
        )
    }

    /**
     * Builds a hidden, read-only text meta for the "emailHash" attribute, with an empty alias, so
     * widgets request and map that value alongside their visible fields.
     */
    fun getEmailHashMeta(collectionId: String): FieldMeta.SingleAttribute.Resolved {
        return FieldMeta.SingleAttribute.Resolved.Simple(
            alias = "",
            collectionId = collectionId,
            displayType = FieldDisplayType.TEXT,
            inputType = FieldInputType.NONE,
            editable = false,
            viewable = false,
            required = false,
            extern = false,
            attributeKey = "emailHash",
            options = LinkedHashMap(),
            colors = LinkedHashMap()
        )
    }

    /**
     * Uses the collection's uid key and plural name; see the private overload for the fallback to
     * "id".
     */
    fun mapObjectId(
        objectApiModel: ObjectApiModel,
        collectionMeta: CollectionMeta
    ): String = mapObjectId(
        objectApiModel,
        collectionMeta.uidKey,
        collectionMeta.namePlural
    )

    /**
     * Builds attribute key to raw value pairs for saving; a null raw value becomes an empty
     * string, and a repeated attribute key keeps the last value. Every field's meta must be a
     * single-attribute meta for the cast to succeed.
     */
    fun mapChangedFields(fields: List<Field.Value>): Map<String, String> {
        return fields.map { (it.meta as FieldMeta.SingleAttribute).attributeKey to (it.rawValue ?: "") }.toMap()
    }

    /**
     * Tries the given id key, then "id", and throws ApiMappingException naming the collection when
     * neither is present; the second "id" lookup gives the same result as the first.
     */
    private fun mapObjectId(
        objectApiModel: ObjectApiModel,
        idKey: String,
        collectionName: String
    ) = (
        objectApiModel[idKey] ?: objectApiModel["id"]
    ) ?: objectApiModel["id"] ?: throw ApiMappingException(
        "Could not discern id for object '$collectionName'"
    )
}
