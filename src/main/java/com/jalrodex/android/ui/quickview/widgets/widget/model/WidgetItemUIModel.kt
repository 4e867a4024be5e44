/*
 * Models the rows of a widget list as a closed set of selectable, filterable items: one paging row
 * and three kinds of content row (note, task, custom object). The content rows share an image,
 * list fields, a string map and an optional highlight color. Filtering goes through match, which
 * hands each content row's query to its list fields and rejects the paging row.
 */
package com.jalrodex.android.ui.quickview.widgets.widget.model

import com.jalrodex.android.ui.base.BaseTaskUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.model.Filterable
import com.jalrodex.android.ui.base.model.PagingUIModel
import com.jalrodex.android.ui.base.model.PagingUIModelSource
import com.jalrodex.android.ui.base.model.ProfileImageUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject
import java.util.HashMap

sealed class WidgetItemUIModel(override val id: String) : BaseSelectableObject(id), Filterable {
    /**
     * Paging passes an empty id to the base class, so every paging row has the same id.
     */
    data class Paging(override val paging: PagingUIModel) : WidgetItemUIModel(""), PagingUIModelSource
    /**
     * Each subclass overrides these open properties in its own primary constructor, so data-class
     * equality and copy include them.
     */
    sealed class WidgetItem(
        override val id: String,
        open val profileImage: ProfileImageUIModel,
        open val listFields: FieldsUIModel,
        open val apiObject: HashMap<String, String>,
        open val highlightColor: Int?
    ) : WidgetItemUIModel(id) {
        data class Note(
            override val id: String,
            override val profileImage: ProfileImageUIModel,
            override val listFields: FieldsUIModel,
            override val apiObject: HashMap<String, String>,
            override val highlightColor: Int?
        ) : WidgetItem(id, profileImage, listFields, apiObject, highlightColor)

        /**
         * Task alone adds a task model and a flag for whether its completion checkmark is enabled.
         */
        data class Task(
            override val id: String,
            override val profileImage: ProfileImageUIModel,
            override val listFields: FieldsUIModel,
            override val apiObject: HashMap<String, String>,
            override val highlightColor: Int?,
            val taskObservable: BaseTaskUIModel,
            val completeCheckmarkEnabled: Boolean
        ) : WidgetItem(id, profileImage, listFields, apiObject, highlightColor)

        data class CustomObject
        (
            override val id: String,
            override val profileImage: ProfileImageUIModel,
            override val listFields: FieldsUIModel,
            override val apiObject: HashMap<String, String>,
            override val highlightColor: Int?
        ) : WidgetItem(id, profileImage, listFields, apiObject, highlightColor)
    }

    /**
     * The when covers every sealed subclass with no else branch, so adding a subclass makes this
     * fail to compile until it gets a branch; Paging returns false for any query, including an
     * empty one.
     */
    override fun match(query: String): Boolean = when (this) {
        is WidgetItem -> listFields.match(query)
        is Paging -> false
    }
}
