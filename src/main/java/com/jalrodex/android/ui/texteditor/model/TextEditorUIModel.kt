/*
 * Immutable UI states for the text editor screen, one sealed subclass per state (View, Create,
 * Empty), all sharing the same display fields. Each subclass decides which icons show, whether the
 * input accepts typing, and what title, hint and error to display. Callers derive a new state
 * through copy, which rebuilds the receiver's own subtype so the state never changes kind. Only
 * View carries an extra text field.
 */
package com.jalrodex.android.ui.texteditor.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class TextEditorUIModel(
    val title: TextUIModel,
    val data: String?,
    val color: Int,
    val showDeleteIcon: Boolean,
    val showEditIcon: Boolean,
    val showSaveIcon: Boolean,
    val enableInputField: Boolean,
    val hint: TextUIModel,
    val error: TextUIModel?,
) {

    /**
     * Returns a copy of the same subtype; null arguments keep the current values.
     */
    fun copy(
        title: TextUIModel? = null,
        data: String? = null,
        showDeleteIcon: Boolean? = null,
        showEditIcon: Boolean? = null,
        showSaveIcon: Boolean? = null,
        enableInputField: Boolean? = null,
        text: TextUIModel? = null,
        error: TextUIModel? = null
    ): TextEditorUIModel {

        // The when covers every sealed subtype, so it needs no else branch. Because null means
        // "keep", copy cannot set error back to null: copy(error = null) keeps the current error.
        // Color and hint are always carried over unchanged.
        return when(this) {
            is Create -> Create(
                title = title ?: this.title,
                data = data ?: this.data,
                showDeleteIcon = showDeleteIcon ?: this.showDeleteIcon,
                showEditIcon = showEditIcon ?: this.showEditIcon,
                showSaveIcon = showSaveIcon ?: this.showSaveIcon,
                enableInputField = enableInputField ?: this.enableInputField,
                color = this.color,
                hint = this.hint,
                error = error ?: this.error
            )
            is Empty -> Empty(
                title = title ?: this.title,
                data = this.data,
                showDeleteIcon = showDeleteIcon ?: this.showDeleteIcon,
                showEditIcon = showEditIcon ?: this.showEditIcon,
                showSaveIcon = showSaveIcon ?: this.showSaveIcon,
                enableInputField = enableInputField ?: this.enableInputField,
                color = this.color,
                hint = this.hint,
                error = error ?: this.error
            )
            is View -> View(
                title = title ?: this.title,
                data = this.data,
                showDeleteIcon = showDeleteIcon ?: this.showDeleteIcon,
                showEditIcon = showEditIcon ?: this.showEditIcon,
                showSaveIcon = showSaveIcon ?: this.showSaveIcon,
                enableInputField = enableInputField ?: this.enableInputField,
                color = this.color,
                text = text ?: this.text,
                hint = this.hint,
                error = error ?: this.error
            )
        }
    }

    /**
     * Its constructor lists color before data, unlike Create and Empty, so positional calls must
     * follow this order.
     */
    class View(
        title: TextUIModel,
        color: Int,
        data: String?,
        val text: TextUIModel,
        showDeleteIcon: Boolean,
        showEditIcon: Boolean,
        showSaveIcon: Boolean,
        enableInputField: Boolean,
        hint: TextUIModel,
        error: TextUIModel?
    ) : TextEditorUIModel(
        title,
        data,
        color,
        showDeleteIcon,
        showEditIcon,
        showSaveIcon,
        enableInputField,
        hint,
        error
    )

    /**
     * Built with the same arguments in the same order as Empty. Only copy's handling of data tells
     * the two apart.
     */
    class Create(
        title: TextUIModel,
        data: String?,
        color: Int,
        showDeleteIcon: Boolean,
        showEditIcon: Boolean,
        showSaveIcon: Boolean,
        enableInputField: Boolean,
        hint: TextUIModel,
        error: TextUIModel?
    ) : TextEditorUIModel(
        title,
        data,
        color,
        showDeleteIcon,
        showEditIcon,
        showSaveIcon,
        enableInputField,
        hint,
        error
    )

    class Empty(
        title: TextUIModel,
        data: String?,
        color: Int,
        showDeleteIcon: Boolean,
        showEditIcon: Boolean,
        showSaveIcon: Boolean,
        enableInputField: Boolean,
        hint: TextUIModel,
        error: TextUIModel?
    ) : TextEditorUIModel(
        title,
        data,
        color,
        showDeleteIcon,
        showEditIcon,
        showSaveIcon,
        enableInputField,
        hint,
        error
    )
}
