/*
 * Turns a list of field metadata into the field list's UI model. Every field is coloured with the
 * collection colour, and the result carries a text title.
 */
package com.jalrodex.android.ui.home.changefield

import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

class ChangeFieldUIMapper(
    private val fieldsUIMapper: FieldsUIMapper
) {
    fun map(
        metas: List<FieldMeta>,
        collectionColor: Int,
        title: TextUIModel
    ): FieldsUIModel {
        // The order of the metas is kept, and an empty list yields a model with no fields.
        val fieldUIModels = metas.toMutableList().map { fieldMeta -> fieldsUIMapper.mapMeta(fieldMeta, collectionColor) }.toMutableList()
        return FieldsUIModel.WithTextTitle(collectionColor, fieldUIModels, title)
    }
}
