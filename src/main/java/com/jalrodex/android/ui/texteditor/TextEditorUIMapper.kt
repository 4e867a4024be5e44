package com.jalrodex.android.ui.texteditor

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.model.TextUIModel.Resource
import com.jalrodex.android.ui.texteditor.model.TextEditorUIModel
import com.jalrodex.android.utils.toUIModel

class TextEditorUIMapper {

    /**
     * canEdit, canSave and canDiscardEdit are true only when editing with permission.
     * canEditEnabled is true only when permitted and not yet editing, so the two states never show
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
        // A blank objectId means a new object, so this wins over the data check. It always uses
        // the create title, whatever isEditing is.
        objectId.isNullOrBlank() -> TextEditorUIModel.Create(
            name = Resource(R.string.text_editor_content_create_title, objectTypeName),
            data = data,
            color = color,
            canEdit = canEdit && isEditing,
            canEditEnabled = canEdit && isEditing.not(),
            canDiscardEdit = canEdit && isEditing,
            canSave = canEdit && isEditing,
            icon = objectTypeName.toUIModel()
        )
        // An existing object with blank data gives Empty; otherwise View.
        data.isNullOrBlank() -> TextEditorUIModel.Empty(
            name = mapTitle(objectTypeName, isEditing),
            data = data,
            color = color,
            canEdit = canEdit && isEditing,
            canEditEnabled = canEdit && isEditing.not(),
            canDiscardEdit = canEdit && isEditing,
            canSave = canEdit && isEditing,
            icon = objectTypeName.toUIModel()
        )
        else -> TextEditorUIModel.View(
            name = mapTitle(objectTypeName, isEditing),
            color = color,
            data = data,
            content = data.toUIModel(),
            canEdit = canEdit && isEditing,
            canEditEnabled = canEdit && isEditing.not(),
            canDiscardEdit = canEdit && isEditing,
            canSave = canEdit && isEditing,
            icon = objectTypeName.toUIModel()
        )
    }

    /**
     * Keeps the current variant and its data, changing only the title and flags. The title is
     * always the edit title, even when isEditing is false.
     */
    fun mapEditing(
        currentModel: TextEditorUIModel,
        objectTypeName: String,
        canEdit: Boolean,
        isEditing: Boolean
    ) = currentModel.copy(
        name = mapTitle(objectTypeName, true),
        canEdit = canEdit && isEditing,
        canEditEnabled = canEdit && isEditing.not(),
        canSave = canEdit && isEditing,
        canDiscardEdit = canEdit && isEditing
    )

    private fun mapTitle(objectTypeName: String, isEditing: Boolean): TextUIModel =
        if (isEditing) {
            Resource(R.string.text_editor_content_edit_title, objectTypeName)
        } else {
            Resource(R.string.text_editor_content_view_title, objectTypeName)
        }

}
