/*
 * Models a group of fields with one collection color and either an input-field title or a text
 * title. match filters groups by search query over the title and then the fields, and
 * hasEmptyLabelField reports a group whose title has no label.
 */
package com.jalrodex.android.ui.base.fields.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class FieldsUIModel {
    abstract val collectionColor: Int
    abstract val fields: List<FieldUIModel>

    data class WithFieldTitle(
        override val collectionColor: Int,
        override val fields: List<FieldUIModel>,
        val title: FieldUIModel.InPlace.Input?
    ) : FieldsUIModel()

    data class WithTextTitle(
        override val collectionColor: Int,
        override val fields: List<FieldUIModel>,
        val title: TextUIModel
    ): FieldsUIModel()

    fun match(query: String): Boolean {
        val queryInTitle = when (this) {
            is WithTextTitle -> {
                // Plain text titles are searched directly, resource titles by their arguments
                val titles = (title as? TextUIModel.Text)?.value?.let { listOf(it) }
                    ?: (title as? TextUIModel.Resource)?.args?.map { it.toString() }
                // Other TextUIModel kinds give null titles and never match, while a resource with
                // args [42] matches query "4".
                titles?.any { it.contains(query, ignoreCase = true) } == true
            }

            is WithFieldTitle -> title?.value?.contains(query, ignoreCase = true) == true
        }

        return queryInTitle || fields.any { it.match(query) }
    }

    /**
     * A text title counts only when equal to TextUIModel.Empty, and a field title counts when it
     * or its value is null or empty.
     */
    fun hasEmptyLabelField(): Boolean = when (this) {
        is WithTextTitle -> title == TextUIModel.Empty
        is WithFieldTitle -> title?.value.isNullOrEmpty()
    }
}
