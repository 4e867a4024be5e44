/*
 * Shows field picker items in a list through DataBindingAdapterDiff, which is given a
 * PickerItemDiffCallback and the view model. Each item's subtype chooses which row layout it uses.
 */
package com.jalrodex.android.ui.fieldpicker

import com.jalrodex.android.R
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import com.jalrodex.android.utils.DataBindingAdapterDiff

internal class FieldPickerAdapter(viewModel: FieldPickerViewModel) :
    DataBindingAdapterDiff<FieldPickerItem, FieldPickerViewModel>(PickerItemDiffCallback(), viewModel) {

    /**
     * The layout resource id doubles as the view type. Because this `when` is an expression with
     * no else branch, adding another FieldPickerItem subtype will not compile until it gets a
     * branch here.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is FieldPickerItem.Selectable.Open -> R.layout.list_item_field_picker_open
        is FieldPickerItem.Selectable.Simple -> R.layout.list_item_field_picker_simple
        is FieldPickerItem.SectionHeader -> R.layout.list_item_field_picker_section_header
    }
}
