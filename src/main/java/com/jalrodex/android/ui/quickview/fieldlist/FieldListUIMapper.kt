/*
 * Converts a record's domain fields into quick-view screen models, and converts edited screen
 * models back into domain values. The overview and details views send each API field through the
 * shared FieldsUIMapper with the collection color. The overview also puts a profile header first,
 * built from custom fields looked up by attribute key. mapEditing checks PermissionRepository
 * before it picks a toolbar icon state. mapDirtyFields and mapNewFields work in the other
 * direction: they match only the models flagged dirty to metadata by field id and turn them into
 * Field.Value objects that carry the raw input.
 */
package com.jalrodex.android.ui.quickview.fieldlist

import android.net.Uri
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.ViewFields
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.model.ProfileImageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.quickview.fieldlist.model.FieldEditingUIModel
import com.jalrodex.android.utils.initials
import com.jalrodex.android.utils.nonEmptyOrNull

class FieldListUIMapper(
    private val permissionRepository: PermissionRepository,
    private val fieldsUIMapper: FieldsUIMapper,
) {

    fun mapOverview(fields: ViewFields, color: Int, collectionId: String): FieldsUIModel {
        // Matches only SingleAttribute metas and returns the first hit, or null when the key is
        // absent, so a missing image, hash, title or company simply drops out of the header.
        val findField = { domainModels: List<Field>, attributeKey: String ->
            domainModels.find { value ->
                (value.meta as? FieldMeta.SingleAttribute)?.attributeKey == attributeKey
            }
        }

        val customFields = fields.customFields
        // The label is found through a Mergefield meta rather than a SingleAttribute one; the cast
        // assumes any match is a Field.Value, and no match stays null.
        val label = customFields.find { value ->
            (value.meta as? FieldMeta.Mergefield)?.attributeKey == "label"
        } as Field.Value?

        // Collection "0" holds contacts, which also show title and company
        val additionalField = if (collectionId == "0") {
            mapContactProfile(
                profileImage = findField(customFields, "profile_image") as Field.Value?,
                emailHash = findField(customFields, "emailHash") as Field.Value?,
                label = label,
                title = findField(customFields, "title") as Field.Value?,
                company = findField(customFields, "company//name") as Field.Value?,
                collectionColor = color,
            )
        } else {
            mapProfile(
                profileImage = findField(customFields, "profile_image") as Field.Value?,
                emailHash = findField(customFields, "emailHash") as Field.Value?,
                label = label,
                collectionColor = color,
            )
        }

        // Shadows the parameter; the header is inserted at index 0, so three API fields produce a
        // list of four with the profile first.
        val fields = fields.apiFields
            .map { fieldsUIMapper.map(it, color) }
            .toMutableList().apply { add(0, additionalField) }
        return FieldsUIModel.WithFieldTitle(
            collectionColor = color,
            fields = fields,
            title = null,
        )
    }

    fun mapDetails(fields: ViewFields, color: Int): FieldsUIModel {
        // The label field is mapped like any other field and then used as the title, so it must
        // map to an InPlace.Input; with no label field the title is null.
        val label = (fields.customFields
            .find { value ->
                (value.meta as? FieldMeta.Mergefield)?.attributeKey == "label"
            } as Field.Value?)
            ?.let { fieldsUIMapper.map(it, color) as FieldUIModel.InPlace.Input }
        return FieldsUIModel.WithFieldTitle(
            collectionColor = color,
            fields = fields.apiFields.map { fieldsUIMapper.map(it, color) }.toMutableList(),
            title = label,
        )
    }

    fun mapEditing(
        collectionId: String,
        isEditing: Boolean,
        creating: Boolean,
        color: Int,
    ): FieldEditingUIModel {
        // Permission is checked before the editing flags, so a collection that cannot be edited
        // yields CannotEdit even while isEditing is true.
        if (!permissionRepository.canEditCollection(collectionId)) {
            return FieldEditingUIModel.CannotEdit
        }

        return if (isEditing) {
            if (creating) {
                FieldEditingUIModel.CanEdit.Editing.Creating(
                    iconDrawable = R.drawable.ic_checkmark_lg,
                    iconColor = color,
                )
            } else {
                FieldEditingUIModel.CanEdit.Editing.Updating(
                    iconDrawable = R.drawable.ic_checkmark_lg,
                    iconColor = color,
                )
            }
        } else {
            // Here iconColor gets a color resource id, whereas both editing states get the
            // collection color value itself.
            FieldEditingUIModel.CanEdit.NotEditing(
                iconDrawable = R.drawable.ic_icon_pencil_huge,
                iconColor = R.color.color_toolbar_icon_tint,
            )
        }
    }

    /**
     * Only models flagged dirty are kept, so unchanged fields never reach the result; the output
     * follows the order of uiModels, not originalFields.
     */
    fun mapDirtyFields(uiModels: List<FieldUIModel>, originalFields: List<Field>): List<Field.Value> {
        return uiModels
            .filter { it.dirty }
            .map { model ->
                val index = originalFields.indexOfFirst { field -> field.meta.id == model.fieldId }
                val field = if (index >= 0) {
                    originalFields[index]
                } else {
                    // A dirty model whose id has no matching original field throws
                    // IllegalStateException instead of being skipped.
                    error("Edited field with id ${model.fieldId} is missing from domain model")
                }
                model to field
            }
            .map { (model, field) ->
                Field.Value(
                    meta = field.meta,
                    rawValue = fieldsUIMapper.mapUserInput(model),
                    displayValue = null,
                )
            }
    }

    fun mapCreateMode(
        metas: List<FieldMeta>,
        color: Int,
        isWidgetCreate: Boolean,
        title: String? = null,
    ): FieldsUIModel {
        // The widget title needs both the widget flag and a non-null title; if either is missing,
        // the title is empty.
        val objectTitle = if (isWidgetCreate && title != null) {
            TextUIModel.Resource(R.string.widget_create_new_record, title)
        } else {
            TextUIModel.Empty
        }
        val fields = metas
            .map { meta -> fieldsUIMapper.mapMeta(meta, color) }
            .toMutableList()
        return FieldsUIModel.WithTextTitle(
            collectionColor = color,
            fields = fields,
            title = objectTitle,
        )
    }

    /**
     * Works like mapDirtyFields but matches against bare metas, because a record being created has
     * no existing field values.
     */
    fun mapNewFields(uiModels: List<FieldUIModel>, metas: List<FieldMeta>): List<Field.Value> {
        return uiModels
            .filter { it.dirty }
            .map { model ->
                val index = metas.indexOfFirst { meta -> meta.id == model.fieldId }
                val meta = if (index >= 0) {
                    metas[index]
                } else {
                    error("Edited field with id ${model.fieldId} is missing from domain model")
                }
                meta to model
            }
            .map { (meta, model) ->
                Field.Value(
                    meta = meta,
                    rawValue = fieldsUIMapper.mapUserInput(model),
                    displayValue = null,
                )
            }
    }

    /**
     * Non-contact records get a header without a description line.
     */
    private fun mapProfile(
        profileImage: Field.Value?,
        emailHash: Field.Value?,
        label: Field.Value?,
        collectionColor: Int,
    ): FieldUIModel =
        FieldUIModel.Profile(
            fieldId = "profile_image",
            image = mapProfileImage(
                profileImage = profileImage,
                emailHash = emailHash,
                label = label,
            ),
            name = mapObjectName(label),
            description = TextUIModel.Empty,
            editable = true,
            required = false,
            layout = R.layout.list_item_fields_profile,
            collectionColor = collectionColor,
        )

    private fun mapContactProfile(
        profileImage: Field.Value?,
        emailHash: Field.Value?,
        label: Field.Value?,
        title: Field.Value?,
        company: Field.Value?,
        collectionColor: Int,
    ): FieldUIModel =
        FieldUIModel.Profile(
            fieldId = "profile_image",
            image = mapProfileImage(profileImage, emailHash, label),
            name = mapObjectName(label),
            description = mapDescription(title, company),
            editable = true,
            required = false,
            layout = R.layout.list_item_fields_profile,
            collectionColor = collectionColor,
        )

    /**
     * Both candidate image URIs are kept in order, the explicit profile image first and the
     * email-hash avatar second; null sources are dropped, so the list can be empty and leave only
     * the initials.
     */
    private fun mapProfileImage(
        profileImage: Field.Value?,
        emailHash: Field.Value?,
        label: Field.Value?,
    ): ProfileImageUIModel {
        val initials = label?.displayValue.initials()
        val externalImageUri = profileImage?.rawValue?.let { Uri.parse(it) }
        // The email hash's display value is inserted into a Gravatar avatar URI.
        val gravatarUri = emailHash?.displayValue
            ?.let { Uri.parse("https://www.gravatar.com/avatar/$it?s=204&d=404") }

        return mapRemoteImage(
            initials = initials,
            imageURIs = listOfNotNull(externalImageUri, gravatarUri),
        )
    }

    /**
     * The label's display value becomes plain text only when nonEmptyOrNull returns it; otherwise
     * the name is Empty.
     */
    private fun mapObjectName(label: Field.Value?): TextUIModel =
        label?.displayValue.nonEmptyOrNull()?.let(TextUIModel::Text) ?: TextUIModel.Empty

    private fun mapDescription(title: Field.Value?, company: Field.Value?): TextUIModel {
        val titleText = title?.displayValue.nonEmptyOrNull()
        val companyText = company?.displayValue?.nonEmptyOrNull()
        // With title "CTO" and company "Acme", the two are combined through the role-at-company
        // string; with only "Acme", the result is that plain text; with neither, it is Empty.
        return when {
            titleText != null && companyText != null -> TextUIModel.Resource(
                R.string.overview_content_role_at_company,
                titleText,
                companyText,
            )
            titleText != null -> TextUIModel.Text(titleText)
            companyText != null -> TextUIModel.Text(companyText)
            else -> TextUIModel.Empty
        }
    }

    /**
     * Public, and it fixes the initials text style and thumbnail size for every profile image
     * built here.
     */
    fun mapRemoteImage(initials: String, imageURIs: List<Uri>): ProfileImageUIModel =
        ProfileImageUIModel(
            uris = imageURIs,
            initials = initials,
            initialsTextAppearance = R.style.TextAppearance_Jalrodex_Body1,
            imageSize = R.dimen.thumbnail_size,
        )
}
