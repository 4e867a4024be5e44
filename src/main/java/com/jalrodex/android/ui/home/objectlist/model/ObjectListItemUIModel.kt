/*
 * Models the two kinds of object-list row: an object row with display fields, action fields and
 * raw string data, and a paging row wrapping paging state. Both can be selected by id and filtered
 * by a text query.
 */
package com.jalrodex.android.ui.home.objectlist.model

import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.model.Filterable
import com.jalrodex.android.ui.base.model.PagingUIModel
import com.jalrodex.android.ui.base.model.PagingUIModelSource
import com.jalrodex.android.ui.base.model.ProfileImageUIModel
import com.jalrodex.android.ui.base.selection.model.BaseSelectableObject

sealed class ObjectListItemUIModel(override val id: String) : BaseSelectableObject(id), Filterable {

    /**
     * A paging row always returns false, so filtering by a query keeps only the object rows whose
     * list fields match.
     */
    override fun match(query: String): Boolean {
        return when (this) {
            is ObjectListItemUIModel.Paging -> false
            is ObjectListItemUIModel.Object -> listFields.match(query)
        }
    }

    data class Object(
        override val id: String,
        val profileImage: ProfileImageUIModel,
        val listFields: FieldsUIModel,
        val actionFields: List<Field>,
        val apiObject: HashMap<String, String>,
        val highlightColor: Int?
    ) : ObjectListItemUIModel(id)

    /**
     * Passes an empty id to the base class, so every paging row shares that one id.
     */
    data class Paging(override val paging: PagingUIModel) :
        ObjectListItemUIModel(""), PagingUIModelSource
}
