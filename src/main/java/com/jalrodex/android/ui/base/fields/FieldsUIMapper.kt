/*
 * Converts record field data into the row models of a field list, turns edited rows back into the
 * strings sent as values, and checks rows before they are saved. Incoming fields enter through
 * mapListFields, map or mapMeta. Dispatch on the field's display type and input type then picks
 * one model builder, which sets the layout, the keyboard flags and the picker or list behaviour.
 * Later calls take those models back: mapUserInput serializes them, mapOpenUIUpdates and
 * mapOpenInViewModeUpdate turn taps on open rows into navigation updates, and validate writes
 * errorModel on rows that fail. The class keeps no state of its own, so calls can come in any
 * order.
 */
package com.jalrodex.android.ui.base.fields

import android.telephony.PhoneNumberUtils
import android.text.InputType
import com.jalrodex.android.R
import com.jalrodex.android.data.remote.api.base.and
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.ui.base.fields.model.ErrorUIModel
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIUpdate
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.utils.epochSecsToLocalTimezone
import com.jalrodex.android.utils.isValidEmail
import com.jalrodex.android.utils.isValidPhone
import com.jalrodex.android.utils.isValidWebUrl
import com.jalrodex.android.utils.toUIModel
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

/**
 * Holds no fields, so one instance can serve any number of lists; the only state it changes is
 * errorModel on the models passed to validate.
 */
class FieldsUIMapper {

    /**
     * Builds a titled list model: the label field becomes the title input and every other field
     * becomes one row, in the same order.
     */
    fun mapListFields(
        labelField: Field?,
        fields: List<Field>,
        collectionColor: Int,
    ): FieldsUIModel {
        // The safe cast makes the label null when the label field maps to anything other than an
        // in-place input, such as a check, a select or a loading row.
        val labelFieldModel = labelField?.let {
            map(it, collectionColor) as? FieldUIModel.InPlace.Input
        }
        // Mutable so the list model can add, remove or replace rows after mapping.
        val fieldModels = fields.map { map(it, collectionColor) }.toMutableList()

        return FieldsUIModel.WithFieldTitle(collectionColor, fieldModels, labelFieldModel)
    }

    /**
     * Loaded values and selects map right away; lazy fields either map their resolved field or
     * become a loading row.
     */
    fun map(field: Field, collectionColor: Int): FieldUIModel {
        return when (field) {
            is Field.Lazy -> {
                mapLazyField(field, collectionColor)
            }
            is Field.Value -> {
                mapValueField(field.meta, field.rawValue, field.displayValue, collectionColor)
            }
            is Field.Select -> {
                mapSelectField(field, collectionColor)
            }
        }
    }

    /**
     * Builds a row from metadata alone, with no value, for example for a new record. Parent and
     * related metas are wrapped in a Select with no options, no selected ids and no display value,
     * so they open as empty pickers.
     */
    fun mapMeta(meta: FieldMeta, collectionColor: Int): FieldUIModel {
        return when (meta) {
            is FieldMeta.Calculate,
            is FieldMeta.Mergefield,
            is FieldMeta.SingleAttribute.Resolved.Simple,
            -> mapValueField(meta, null, null, collectionColor)

            is FieldMeta.SingleAttribute.Resolved.Parent -> mapSelectField(
                Field.Select(meta, linkedMapOf(), emptyList(), false, null),
                collectionColor
            )

            is FieldMeta.SingleAttribute.Related -> mapSelectField(
                Field.Select(meta, linkedMapOf(), emptyList(), false, null),
                collectionColor
            )
        }
    }

    /**
     * Picks the builder from the display type; the input type feeds both the keyboard flags and
     * the later validation.
     */
    private fun mapValueField(
        meta: FieldMeta,
        rawValue: String?,
        displayValue: String?,
        collectionColor: Int,
    ): FieldUIModel {
        val fieldId = meta.id

        // TEXT and NUMERIC share the simple layout and differ only in keyboard flags; LONG_TEXT
        // uses its own layout.
        return when (meta.displayType) {
            FieldDisplayType.CHECK -> mapCheck(fieldId, meta, rawValue, collectionColor)
            FieldDisplayType.TEXT -> mapInputField(
                fieldId,
                meta,
                displayValue,
                meta.editable,
                meta.required,
                mapInputType(meta.inputType),
                meta.inputType,
                R.layout.list_item_fields_simple,
                collectionColor
            )
            FieldDisplayType.LONG_TEXT -> mapInputField(
                fieldId,
                meta,
                displayValue,
                meta.editable,
                meta.required,
                mapInputType(meta.inputType),
                meta.inputType,
                R.layout.list_item_fields_long_text,
                collectionColor
            )
            FieldDisplayType.ADDRESS -> mapAddressField(
                fieldId,
                meta,
                displayValue,
                mapInputType(meta.inputType),
                meta.inputType,
                collectionColor
            )
            FieldDisplayType.EMAIL -> mapEmailField(
                fieldId,
                meta,
                displayValue,
                mapInputType(meta.inputType),
                meta.inputType,
                collectionColor
            )
            FieldDisplayType.URL -> mapWebsiteField(
                fieldId,
                meta,
                displayValue,
                mapInputType(meta.inputType),
                meta.inputType,
                collectionColor
            )
            FieldDisplayType.DATE_TIME -> mapDateTime(
                fieldId,
                meta,
                rawValue,
                displayValue,
                collectionColor
            )
            FieldDisplayType.DATE_ONLY -> mapDateOnly(
                fieldId,
                meta,
                rawValue,
                displayValue,
                collectionColor
            )
            FieldDisplayType.TIMEZONE -> mapTimezone(fieldId, meta, rawValue, displayValue, collectionColor)
            FieldDisplayType.NUMERIC -> mapInputField(
                fieldId,
                meta,
                displayValue,
                meta.editable,
                meta.required,
                mapInputType(meta.inputType),
                meta.inputType,
                R.layout.list_item_fields_simple,
                collectionColor
            )
            FieldDisplayType.PRICE -> mapCurrency(
                fieldId, meta, rawValue, displayValue, mapInputType(meta.inputType), meta.inputType, collectionColor
            )
            FieldDisplayType.PHONE -> mapPhoneField(
                fieldId,
                meta,
                displayValue,
                mapInputType(meta.inputType),
                meta.inputType,
                collectionColor
            )
            FieldDisplayType.SMS -> mapMobileField(
                fieldId,
                meta,
                displayValue,
                mapInputType(meta.inputType),
                meta.inputType,
                collectionColor
            )
            // Images and every display type not listed below are shown through the simple layout
            // but are always read-only, whatever meta.editable says.
            FieldDisplayType.IMAGE -> {
                mapInputField(
                    fieldId,
                    meta,
                    displayValue,
                    editable = false,
                    meta.required,
                    mapInputType(meta.inputType),
                    meta.inputType,
                    R.layout.list_item_fields_simple,
                    collectionColor
                )
            }
            // The cast throws ClassCastException unless meta is a Resolved single attribute,
            // because only that type carries options. No value and no selected ids are passed on
            // this path.
            FieldDisplayType.SELECT -> {
                mapOpenField(
                    fieldId,
                    meta,
                    null,
                    (meta as FieldMeta.SingleAttribute.Resolved).options,
                    emptyList(),
                    collectionColor
                )
            }
            else -> {
                mapInputField(
                    fieldId,
                    meta,
                    displayValue,
                    editable = false,
                    meta.required,
                    mapInputType(meta.inputType),
                    meta.inputType,
                    R.layout.list_item_fields_simple,
                    collectionColor
                )
            }
        }
    }

    /**
     * Returns android.text.InputType bit flags ORed together for the edit text keyboard.
     */
    private fun mapInputType(fieldInputType: FieldInputType): Int {
        return when (fieldInputType) {
            // Long text keeps sentence capitals and autocomplete and adds multi-line entry.
            FieldInputType.LONG_TEXT -> InputType.TYPE_CLASS_TEXT
                .or(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .or(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE)
                .or(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            // Numbers and currency both allow a decimal point on the numeric keyboard.
            FieldInputType.NUMBER, FieldInputType.CURRENCY -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            FieldInputType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            FieldInputType.ADDRESS -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
            FieldInputType.WEB_URL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
            // Both phone and SMS fields open the phone dialpad. Any other input type gets a
            // single-line text keyboard with sentence capitals and autocomplete.
            FieldInputType.PHONE,
            FieldInputType.SMS -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT
                .or(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .or(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE)
        }
    }

    /**
     * Select fields always become open rows; mapOpenField then picks the row kind from the meta's
     * input type.
     */
    private fun mapSelectField(field: Field.Select, collectionColor: Int): FieldUIModel {
        return mapOpenField(
            field.meta.id,
            field.meta,
            field.displayValue,
            field.options,
            field.selectedIds,
            collectionColor
        )
    }

    /**
     * Turns an edited row back into the string sent as the field value, or null when the row has
     * nothing to send.
     */
    fun mapUserInput(uiModel: FieldUIModel): String? {
        return when (uiModel) {
            is FieldUIModel.InPlace.Input -> {
                // Phone values lose every run of non-digits, which also drops the plus added by
                // formatPhoneNumber: "+1 (555) 010-2000" becomes "15550102000". SMS values are
                // sent as typed.
                if (uiModel.fieldInputType == FieldInputType.PHONE) {
                    uiModel.value?.replace("[^0-9]+".toRegex(), "")
                } else {
                    uiModel.value
                }
            }
            is FieldUIModel.InPlace.Check -> {
                (if (uiModel.checked) 1 else 0).toString()
            }
            is FieldUIModel.Loading -> {
                // A row still loading has no value of its own; once resolved it serializes like
                // the resolved row.
                uiModel.resolvedField?.let { mapUserInput(it) }
            }
            is FieldUIModel.Profile -> uiModel.rawValue
            is FieldUIModel.Open -> {
                when (uiModel) {
                    is FieldUIModel.Open.Collection -> {
                        uiModel.options.keys.joinToString("*/*")
                    }
                    is FieldUIModel.Open.DateTime -> {
                        // Dates are sent as epoch seconds of the chosen instant, the same form
                        // that epochSecsToLocalTimezone reads back in.
                        uiModel.time?.toEpochSecond()?.toString()
                    }
                    is FieldUIModel.Open.DateOnly -> {
                        uiModel.time?.toEpochSecond()?.toString()
                    }
                    is FieldUIModel.Open.List -> {
                        uiModel.selectedIds.joinToString("*/*")
                    }
                    is FieldUIModel.Open.Timezone -> {
                        // A timezone row sends only the zone id, such as "Europe/Paris"; the
                        // wall-clock time in the model is not sent.
                        uiModel.time?.zone?.id
                    }
                }
            }
        }
    }

    /**
     * Builds a date row whose picker opens on the parsed raw epoch value.
     */
    private fun mapDateOnly(
        fieldId: String,
        meta: FieldMeta,
        rawValue: String?,
        displayValue: String?,
        collectionColor: Int,
    ): FieldUIModel {
        // A display value of exactly "0" is treated as no date, so the row shows its empty text
        // and not "0".
        return FieldUIModel.Open.DateOnly(
            fieldId,
            meta.alias.toUIModel(),
            meta.editable,
            meta.required,
            displayValue.takeUnless { it == "0" },
            emptyText = TextUIModel.Empty,
            time = epochSecsToLocalTimezone(rawValue),
            R.layout.list_item_fields_open,
            collectionColor,
            false
        )
    }

    /**
     * Same as mapDateOnly, but some activity date fields get their own placeholder text when
     * empty.
     */
    private fun mapDateTime(
        fieldId: String,
        meta: FieldMeta,
        rawValue: String?,
        displayValue: String?,
        collectionColor: Int,
    ): FieldUIModel {
        // Only these fixed field ids get a placeholder; any other id falls back to empty text.
        val placeholder = when (fieldId) {
            "date_last_email_sent", "date_last_email_received" ->
                TextUIModel.Resource(R.string.details_content_no_messages_yet)
            "date_last_call_logged" ->
                TextUIModel.Resource(R.string.details_content_no_calls_logged)
            "date_last_sms_received", "date_last_sms_sent" ->
                TextUIModel.Resource(R.string.details_content_no_sms_yet)
            else -> TextUIModel.Empty
        }

        return FieldUIModel.Open.DateTime(
            fieldId,
            meta.alias.toUIModel(),
            meta.editable,
            meta.required,
            displayValue.takeUnless { it == "0" },
            emptyText = placeholder,
            time = epochSecsToLocalTimezone(rawValue),
            R.layout.list_item_fields_open,
            collectionColor,
            false
        )
    }

    /**
     * Price rows keep the simple layout and take the number or currency keyboard from
     * mapInputType.
     */
    private fun mapCurrency(
        fieldId: String,
        meta: FieldMeta,
        rawValue: String?,
        displayValue: String?,
        inputType: Int,
        fieldInputType: FieldInputType,
        collectionColor: Int,
    ): FieldUIModel {
        // Currency is the only input built here with an emptyValue: a blank price displays as a
        // formatted zero, which counts as no input. Every other input passes null.
        return FieldUIModel.InPlace.Input(
            fieldId,
            meta.alias.toUIModel(),
            value = displayValue,
            displayValue.takeIf { rawValue.isNullOrBlank() },
            meta.editable,
            meta.required,
            inputType,
            fieldInputType,
            R.layout.list_item_fields_simple,
            collectionColor
        )
    }

    /**
     * Builds a timezone row whose time is the current instant shown in the stored zone.
     */
    private fun mapTimezone(
        fieldId: String,
        meta: FieldMeta,
        rawValue: String?,
        displayValue: String?,
        collectionColor: Int,
    ): FieldUIModel {
        // ZoneId.of throws DateTimeException for a raw value that is not a valid zone id; a null
        // raw value leaves both zone and time null.
        val zoneId = rawValue?.let { ZoneId.of(it) }
        // The clock is read at mapping time, so the shown local time is only current as of that
        // call.
        val time = zoneId?.let { ZonedDateTime.now().withZoneSameInstant(it) }

        return FieldUIModel.Open.Timezone(
            fieldId,
            meta.alias.toUIModel(),
            meta.editable,
            meta.required,
            displayValue,
            emptyText = TextUIModel.Empty,
            time = time,
            R.layout.list_item_fields_open,
            collectionColor,
            false
        )
    }

    /**
     * Builds a checkbox row; the value is parsed strictly, so mapping can throw
     * ApiMappingException.
     */
    private fun mapCheck(
        fieldId: String,
        meta: FieldMeta,
        value: String?,
        collectionColor: Int,
    ): FieldUIModel.InPlace.Check {
        return FieldUIModel.InPlace.Check(
            fieldId,
            meta.alias.toUIModel(),
            mapCheckValue(meta, value),
            meta.editable,
            meta.required,
            R.layout.list_item_fields_check,
            collectionColor
        )
    }

    private fun mapCheckValue(meta: FieldMeta, value: String?): Boolean {
        // The when over the sealed meta types gives the exception message a key that names the
        // attribute behind the bad value.
        val tag = when (meta) {
            is FieldMeta.Calculate -> "Primary attribute: ${meta.primaryAttributeKey}"
            is FieldMeta.Mergefield -> "Mergefield id: ${meta.attributeKey}"
            is FieldMeta.SingleAttribute -> "Field id: ${meta.attributeKey}"
        }

        // Only "1" and "0" are accepted, and null counts as unchecked; "true", "" or "2" throw.
        return when (value) {
            "1" -> true
            "0", null -> false
            else -> {
                throw ApiMappingException(
                    "Value $value is unrecognised for type ${meta.displayType}. $tag"
                )
            }
        }
    }

    /**
     * Common builder for plain text rows; callers pass editable on their own, which lets image and
     * unlisted types force it to false.
     */
    private fun mapInputField(
        fieldId: String,
        meta: FieldMeta,
        displayValue: String?,
        editable: Boolean,
        required: Boolean,
        inputType: Int,
        fieldInputType: FieldInputType,
        layout: Int,
        collectionColor: Int,
    ): FieldUIModel.InPlace.Input {
        return FieldUIModel.InPlace.Input(
            fieldId,
            meta.alias.toUIModel(),
            value = displayValue,
            emptyValue = null,
            editable,
            required,
            inputType,
            fieldInputType,
            layout,
            collectionColor
        )
    }

    /**
     * Address, email, SMS and phone rows use their own layouts and add a final flag that is true
     * only when the display value has non-blank text.
     */
    private fun mapAddressField(
        fieldId: String,
        meta: FieldMeta,
        displayValue: String?,
        inputType: Int,
        fieldInputType: FieldInputType,
        collectionColor: Int,
    ): FieldUIModel.InPlace.Input {
        return FieldUIModel.InPlace.Input(
            fieldId,
            meta.alias.toUIModel(),
            value = displayValue,
            emptyValue = null,
            meta.editable,
            meta.required,
            inputType,
            fieldInputType,
            R.layout.list_item_fields_address,
            collectionColor,
            !displayValue.isNullOrBlank()
        )
    }

    private fun mapEmailField(
        fieldId: String,
        meta: FieldMeta,
        displayValue: String?,
        inputType: Int,
        fieldInputType: FieldInputType,
        collectionColor: Int,
    ): FieldUIModel {
        return FieldUIModel.InPlace.Input(
            fieldId,
            meta.alias.toUIModel(),
            value = displayValue,
            emptyValue = null,
            meta.editable,
            meta.required,
            inputType,
            fieldInputType,
            R.layout.list_item_fields_email,
            collectionColor,
            !displayValue.isNullOrBlank()
        )
    }

    /**
     * SMS rows show the number formatted for the device region, but the final flag is still worked
     * out from the unformatted display value.
     */
    private fun mapMobileField(
        fieldId: String,
        meta: FieldMeta,
        displayValue: String?,
        inputType: Int,
        fieldInputType: FieldInputType,
        collectionColor: Int,
    ): FieldUIModel {
        return FieldUIModel.InPlace.Input(
            fieldId,
            meta.alias.toUIModel(),
            value = formatPhoneNumber(displayValue),
            emptyValue = null,
            meta.editable,
            meta.required,
            inputType,
            fieldInputType,
            R.layout.list_item_fields_mobile,
            collectionColor,
            !displayValue.isNullOrBlank()
        )
    }

    /**
     * Same as mapMobileField apart from the layout; the value is formatted for display and
     * mapUserInput strips it back to digits.
     */
    private fun mapPhoneField(
        fieldId: String,
        meta: FieldMeta,
        displayValue: String?,
        inputType: Int,
        fieldInputType: FieldInputType,
        collectionColor: Int,
    ): FieldUIModel {
        return FieldUIModel.InPlace.Input(
            fieldId,
            meta.alias.toUIModel(),
            value = formatPhoneNumber(displayValue),
            emptyValue = null,
            meta.editable,
            meta.required,
            inputType,
            fieldInputType,
            R.layout.list_item_fields_phone,
            collectionColor,
            !displayValue.isNullOrBlank()
        )
    }

    /**
     * Formats a number for the country of the device's default locale and falls back to the input
     * unchanged if formatting throws or returns null.
     */
    private fun formatPhoneNumber(number: String?): String? {
        val locale = Locale.getDefault()

        return try {
            // Adds a leading plus when there is none so the number is read in international form,
            // for example "15550102000" becomes "+15550102000".
            val formattedNumber = if (number != null && number.startsWith("+")) number
            else "+$number"
            val countryId = locale.country.toLowerCase(locale)
            PhoneNumberUtils.formatNumber(formattedNumber, countryId)
        } catch (e: Exception) {
            number
        }
            ?: number
    }

    /**
     * Website rows pass no final flag, unlike address, email, phone and SMS rows.
     */
    private fun mapWebsiteField(
        fieldId: String,
        meta: FieldMeta,
        displayValue: String?,
        inputType: Int,
        fieldInputType: FieldInputType,
        collectionColor: Int,
    ): FieldUIModel.InPlace.Input {
        return FieldUIModel.InPlace.Input(
            fieldId,
            meta.alias.toUIModel(),
            value = displayValue,
            emptyValue = null,
            meta.editable,
            meta.required,
            inputType,
            fieldInputType,
            R.layout.list_item_fields_website,
            collectionColor
        )
    }

    /**
     * A resolved lazy field maps like a normal field; otherwise the row shows a loader and maps
     * the field once the observable emits it.
     */
    private fun mapLazyField(field: Field.Lazy, collectionColor: Int): FieldUIModel {
        return field.resolvedField?.let { map(it, collectionColor) }
            ?: FieldUIModel.Loading(
                field.meta.id,
                field.meta.alias.toUIModel(),
                fieldObservable = field.resolvedObservable.flatMap {
                    // The not-null assertion throws if the observable emits null, so each emitted
                    // value must be a resolved field.
                    map(it!!, collectionColor)
                },
                R.layout.list_item_fields_loading,
                collectionColor
            )
    }

    /**
     * Builds every open row (collection picker or option list) from the meta's input type; any
     * input type other than the four handled here raises IllegalStateException.
     */
    private fun mapOpenField(
        fieldId: String,
        meta: FieldMeta,
        value: String?,
        options: LinkedHashMap<String, String>,
        selectedIds: List<String>,
        collectionColor: Int,
    ): FieldUIModel {
        // Search condition limiting the related collection to entries of this object type
        val relationshipCriteria: (FieldMeta.SingleAttribute.Related) -> String? = {
            (when (it.relatedCollectionId) {
                "5" -> {
                    and(
                        criteria("object_type_id").eq(it.collectionId),
                        criteria("pause").gtlt("2")
                    )
                }
                "14" -> {
                    criteria("object_type_id").eq(it.collectionId)
                }
                "140" -> {
                    and(
                        criteria("object_type_id").eq(it.collectionId),
                        criteria("pause").gtlt("2")
                    )
                }
                else -> null
            })?.build()
        }

        // Builds the same conditions as relationshipCriteria, for parent metas that are already
        // resolved. Related collections "5" and "140" add a "pause" clause, "14" filters by object
        // type only, and any other id gives no condition.
        val parentCriteria: (FieldMeta.SingleAttribute.Resolved.Parent) -> String? = {
            (when (it.relatedCollectionId) {
                "5" -> {
                    and(
                        criteria("object_type_id").eq(it.collectionId),
                        criteria("pause").gtlt("2")
                    )
                }
                "14" -> {
                    criteria("object_type_id").eq(it.collectionId)
                }
                "140" -> {
                    and(
                        criteria("object_type_id").eq(it.collectionId),
                        criteria("pause").gtlt("2")
                    )
                }
                else -> null
            })?.build()
        }

        // PARENT and SUBSCRIPTION pick records from another collection, while MULTI_SELECT and
        // SINGLE_SELECT pick from the meta's own options.
        return when (meta.inputType) {
            // A parent row picks one record, and only a Resolved.Parent or a Related.Parent meta
            // is accepted.
            FieldInputType.PARENT -> {
                val relatedCollectionId = when (meta) {
                    is FieldMeta.SingleAttribute.Resolved.Parent -> meta.relatedCollectionId
                    is FieldMeta.SingleAttribute.Related.Parent -> meta.relatedCollectionId
                    else -> throw IllegalArgumentException("Invalid meta type ${meta::class} for FieldInputType.PARENT")
                }

                // The search condition depends on which of the two parent meta types is given;
                // both build their filter from the meta's collection id.
                val searchCriteria = when (meta) {
                    is FieldMeta.SingleAttribute.Resolved.Parent -> parentCriteria(meta)
                    is FieldMeta.SingleAttribute.Related.Parent -> relationshipCriteria(meta)
                    else -> throw IllegalArgumentException("Invalid meta type ${meta::class} for FieldInputType.PARENT")
                }

                // The "owner" field must always keep a selection and cannot be opened in view
                // mode. Any other parent can be cleared, and opening it in view mode needs at
                // least one current option.
                FieldUIModel.Open.Collection(
                    fieldId,
                    meta.alias.toUIModel(),
                    meta.editable,
                    meta.required,
                    value = value,
                    emptyText = TextUIModel.Empty,
                    R.layout.list_item_fields_open,
                    collectionColor,
                    options,
                    relatedCollectionId,
                    allowMultiSelect = false,
                    allowNoSelect = fieldId != "owner",
                    condition = searchCriteria,
                    actionableInViewMode = options.isNotEmpty() && fieldId != "owner"
                )
            }
            // The cast throws ClassCastException unless meta is a Related attribute. Subscriptions
            // allow many picks, cannot be emptied in the picker and cannot be opened in view mode.
            FieldInputType.SUBSCRIPTION -> {
                meta as FieldMeta.SingleAttribute.Related
                FieldUIModel.Open.Collection(
                    fieldId,
                    meta.alias.toUIModel(),
                    meta.editable,
                    meta.required,
                    value = value,
                    emptyText = TextUIModel.Empty,
                    R.layout.list_item_fields_open,
                    collectionColor,
                    options,
                    meta.relatedCollectionId,
                    allowMultiSelect = true,
                    allowNoSelect = false,
                    condition = relationshipCriteria(meta),
                    actionableInViewMode = false
                )
            }
            // Multi-select lists take options and colors from the resolved meta; the selected ids
            // are copied so the row can change them without touching the Field.
            FieldInputType.MULTI_SELECT -> {
                meta as FieldMeta.SingleAttribute.Resolved
                FieldUIModel.Open.List(
                    fieldId,
                    meta.alias.toUIModel(),
                    meta.editable,
                    meta.required,
                    value,
                    emptyText = TextUIModel.Empty,
                    layout = R.layout.list_item_fields_open,
                    collectionColor,
                    meta.options,
                    meta.colors,
                    allowMultiSelect = true,
                    selectedIds.toMutableList(),
                    false
                )
            }
            // Same as MULTI_SELECT, except that only one option can be picked.
            FieldInputType.SINGLE_SELECT -> {
                meta as FieldMeta.SingleAttribute.Resolved
                FieldUIModel.Open.List(
                    fieldId,
                    meta.alias.toUIModel(),
                    meta.editable,
                    meta.required,
                    value,
                    emptyText = TextUIModel.Empty,
                    layout = R.layout.list_item_fields_open,
                    collectionColor,
                    meta.options,
                    meta.colors,
                    allowMultiSelect = false,
                    selectedIds.toMutableList(),
                    false
                )
            }
            else -> {
                // error throws IllegalStateException; TEXT, EMAIL or any other plain input type
                // reaching here stops the mapping.
                error("InputType ${meta.inputType} can never be mapped into FieldUIModel.Open")
            }
        }
    }

    /**
     * Turns a tap on an open row into the screen to show: a record picker, an option list or one
     * of three pickers.
     */
    fun mapOpenUIUpdates(
        field: FieldUIModel.Open,
        parentCollectionId: String,
    ): FieldsUIUpdate {
        return when (field) {
            is FieldUIModel.Open.Collection -> {
                // The row's current option keys are passed as the preselected ids, together with
                // the row's selection rules and condition.
                FieldsUIUpdate.ShowDropdownListScreen(
                    field.relatedCollectionId,
                    parentCollectionId,
                    selectedIds = field.options.keys,
                    allowMultiSelect = field.allowMultiSelect,
                    allowNoSelect = field.allowNoSelect,
                    condition = field.condition,
                )
            }
            is FieldUIModel.Open.List -> {
                FieldsUIUpdate.ShowListScreen(
                    field.options,
                    field.colors,
                    parentCollectionId,
                    field.selectedIds.toSet(),
                    field.allowMultiSelect,
                    field.title
                )
            }
            is FieldUIModel.Open.DateOnly -> {
                // Each picker kind gets its own request code (1 date-only, 2 date-time, 3
                // timezone), so a returned result can be matched to its picker.
                FieldsUIUpdate.ShowDateOnlyPickerScreen(
                    parentCollectionId,
                    field.title,
                    // picker request code
                    1,
                    field.time
                )
            }
            is FieldUIModel.Open.DateTime -> {
                FieldsUIUpdate.ShowDateTimePickerScreen(
                    parentCollectionId,
                    field.title,
                    2,
                    field.time
                )
            }
            is FieldUIModel.Open.Timezone -> {
                FieldsUIUpdate.ShowTimezonePickerScreen(
                    parentCollectionId,
                    field.title,
                    3,
                    field.time
                )
            }
        }
    }

    /**
     * Opens the first linked record. first() throws NoSuchElementException on empty options;
     * mapOpenField sets actionableInViewMode only when options are not empty, apart from "owner",
     * where it is always false.
     */
    fun mapOpenInViewModeUpdate(
        field: FieldUIModel.Open.Collection
    ): FieldsUIUpdate = FieldsUIUpdate.ShowObject(
        field.relatedCollectionId,
        field.options.entries.first().key
    )

    /**
     * Returns whether the row may be saved and, for input and open rows, sets or clears errorModel
     * as a side effect.
     */
    fun validate(field: FieldUIModel): Boolean {
        return when (field) {
            is FieldUIModel.InPlace.Check -> true
            is FieldUIModel.InPlace.Input -> validateInputField(field)
            is FieldUIModel.Loading -> field.resolvedField?.let { validate(it) } ?: true
            is FieldUIModel.Open -> validateOpenField(field)
            is FieldUIModel.Profile -> true
        }
    }

    /**
     * Open rows are checked only for presence: a null or blank value fails when the field is
     * required, and any non-blank value passes.
     */
    private fun validateOpenField(field: FieldUIModel.Open): Boolean {
        return if (field.value.isNullOrBlank()) {
            if (field.required) {
                field.errorModel = ErrorUIModel(
                    TextUIModel.Resource(R.string.general_input_field_required),
                    exemptedStrings = emptyList()
                )
                false
            } else {
                field.errorModel = null
                true
            }
        } else {
            field.errorModel = null
            true
        }
    }

    /**
     * Treats null, blank or emptyValue as empty, then checks the format of email, phone, SMS and
     * web address values.
     */
    private fun validateInputField(field: FieldUIModel.InPlace.Input): Boolean {
        // The null-safe compare is true for both a null and a blank value. If emptyValue is "0.00"
        // and the price row still shows "0.00", the row also counts as empty.
        return if (field.value?.isBlank() != false || field.value == field.emptyValue) {
            if (field.required) {
                field.errorModel = ErrorUIModel(
                    TextUIModel.Resource(R.string.general_input_field_required),
                    exemptedStrings = listOfNotNull(field.emptyValue)
                )
                false
            } else {
                field.errorModel = null
                true
            }
        } else {
            // The not-null assertions below hold because a null value already took the empty
            // branch. Every other input type skips the format check and passes.
            val errorMessage = when (field.fieldInputType) {
                FieldInputType.EMAIL -> {
                    if (field.value!!.isValidEmail())
                        null
                    else
                        R.string.general_error_invalid_email
                }
                FieldInputType.PHONE,
                FieldInputType.SMS -> {
                    if (field.value!!.isValidPhone())
                        null
                    else
                        R.string.general_error_invalid_phone
                }
                FieldInputType.WEB_URL -> {
                    if (field.value!!.isValidWebUrl())
                        null
                    else
                        R.string.general_error_invalid_web_address
                }
                else -> null
            }

            // On a format error the message is set and the row fails; without one any earlier
            // error is cleared and the row passes.
            errorMessage?.let {
                field.errorModel = ErrorUIModel(
                    TextUIModel.Resource(it),
                    exemptedStrings = listOfNotNull(field.emptyValue)
                )
                false
            } ?: run {
                field.errorModel = null
                true
            }
        }
    }
}
