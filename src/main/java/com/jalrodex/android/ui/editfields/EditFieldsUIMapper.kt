/*
 * Turns field metadata, or a single picked field, into list rows for the edit-fields screen.
 * Metadata rows put required fields first, show them with a required-field label in a dark grey
 * color, and make them neither deletable nor selectable. A freshly picked field always becomes a
 * deletable row with a plain title.
 */
package com.jalrodex.android.ui.editfields

import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.editfields.model.ListItemUIModel
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import com.jalrodex.android.utils.toUIModel

class EditFieldsUIMapper {

  fun map(selectedField: FieldPickerItem.Selectable, color: Int): ListItemUIModel {
    return ListItemUIModel(
        fieldId = selectedField.fieldId,
        title = selectedField.title.toUIModel(),
        color = color,
        deletable = true
    )
  }

  fun map(fields: List<FieldMeta>, color: Int): List<ListItemUIModel> {
    // Sorting descending on a Boolean puts required (true) fields before optional ones, and
    // because the sort is stable each group keeps its incoming order.
    return fields.sortedByDescending { it.required }
        .map {
          val title = when (it.required) {
            true -> TextUIModel.Resource(
                R.string.edit_fields_content_required_field, it.alias,
                ColorUIModel.ofColorRes(R.color.color_black_600)
            )
            false -> it.alias.toUIModel()
          }
          // isSelectable is switched off after construction so that required rows stay out of
          // multi-selection as well as swipe deletion.
          ListItemUIModel(
              fieldId = it.id,
              title = title,
              color = color,
              deletable = !it.required
          ).also { item ->
            if (it.required) item.isSelectable = false
          }
        }
  }

}
