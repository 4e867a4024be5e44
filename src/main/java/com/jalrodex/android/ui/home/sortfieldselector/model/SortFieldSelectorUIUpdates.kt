/*
 * Updates the sort field selector emits beside its state: ShowFieldList carries the data the field
 * picker navigation takes, with the title as TextUIModel and input types as FieldInputType rather
 * than strings, while CloseWithSuccess carries none.
 */
package com.jalrodex.android.ui.home.sortfieldselector.model

import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.TextUIModel

sealed class SortFieldSelectorUIUpdates {
  class ShowFieldList(
    val collectionId: String,
    val title: TextUIModel,
    val collectionColor: ColorUIModel,
    val hiddenFieldIds: Array<String>,
    val hiddenFieldInputTypes: Array<FieldInputType>
  ) : SortFieldSelectorUIUpdates()

  object CloseWithSuccess : SortFieldSelectorUIUpdates()
}
