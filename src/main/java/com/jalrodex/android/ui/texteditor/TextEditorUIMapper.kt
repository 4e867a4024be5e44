/*
 * Turns the editor's inputs into a TextEditorUIModel and toggles edit mode on an existing one. map
 * picks the subtype: a null or blank objectId gives Create, otherwise null or blank data gives
 * Empty, otherwise View, which also shows the data as text. mapEditing copies the current model
 * and changes only the title and the four flags, leaving data, text and color untouched.
 */
package com.jalrodex.android.ui.texteditor

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.model.TextUIModel.Resource
import com.jalrodex.android.ui.texteditor.model.TextEditorUIModel
import com.jalrodex.android.utils.toUIModel

class TextEditorUIMapper {

    /**
     * enableInputField, showSaveIcon and showDeleteIcon are true only when editing with permission.
     * showEditIcon is true only when permitted and not yet editing, so the two states never show
     * together.
     */
    fun map(
        objectTypeName: String,
        objectId: String?,
        data: String?,
        color: Int,
        canEdit: Boolean,
        isEditing: Boolean
    ): TextEditorUIModel = when {
        // Create always uses the create title, whatever isEditing is. An objectId of "" with data
        // "note" still lands here, and render clears the field for Create even though data is set.
        objectId.isNullOrBlank() -> TextEditorUIModel.Create(
            title = Resource(R.string.text_editor_content_create_title, objectTypeName),
            data = data,
            color = color,
            enableInputField = canEdit && isEditing,
            showEditIcon = canEdit && isEditing.not(),
            showDeleteIcon = canEdit && isEditing,
            showSaveIcon = canEdit && isEditing,
            hint = objectTypeName.toUIModel(),
            error = null
        )
        // Example: objectId "a1", data "  ", canEdit true and isEditing false give Empty with the
        // view title, showEditIcon true and the other three flags false.
        data.isNullOrBlank() -> TextEditorUIModel.Empty(
            title = mapTitle(objectTypeName, isEditing),
            data = data,
            color = color,
            enableInputField = canEdit && isEditing,
            showEditIcon = canEdit && isEditing.not(),
            showDeleteIcon = canEdit && isEditing,
            showSaveIcon = canEdit && isEditing,
            hint = objectTypeName.toUIModel(),
            error = null
        )
        else -> TextEditorUIModel.View(
            title = mapTitle(objectTypeName, isEditing),
            color = color,
            data = data,
            text = data.toUIModel(),
            enableInputField = canEdit && isEditing,
            showEditIcon = canEdit && isEditing.not(),
            showDeleteIcon = canEdit && isEditing,
            showSaveIcon = canEdit && isEditing,
            hint = objectTypeName.toUIModel(),
            error = null
        )
    }

    /**
     * The title is always the edit title, even when isEditing is false.
     */
    fun mapEditing(
        currentModel: TextEditorUIModel,
        objectTypeName: String,
        canEdit: Boolean,
        isEditing: Boolean
    ) = currentModel.copy(
        title = mapTitle(objectTypeName, true),
        enableInputField = canEdit && isEditing,
        showEditIcon = canEdit && isEditing.not(),
        showSaveIcon = canEdit && isEditing,
        showDeleteIcon = canEdit && isEditing
    )

    /**
     * Chooses only between the edit and view titles; the create title comes solely from map's
     * first branch.
     */
    private fun mapTitle(objectTypeName: String, isEditing: Boolean): TextUIModel =
        if (isEditing) {
            Resource(R.string.text_editor_content_edit_title, objectTypeName)
        } else {
            Resource(R.string.text_editor_content_view_title, objectTypeName)
        }

}
