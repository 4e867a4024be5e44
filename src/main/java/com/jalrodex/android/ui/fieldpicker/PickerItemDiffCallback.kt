package com.jalrodex.android.ui.fieldpicker

import androidx.recyclerview.widget.DiffUtil
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem

/**
 * Fields are identified by kind and id; section headers all share one id, so they are told apart
 * by title.
 */
internal class PickerItemDiffCallback : DiffUtil.ItemCallback<FieldPickerItem>() {
    override fun areItemsTheSame(oldItem: FieldPickerItem, newItem: FieldPickerItem) =
        oldItem::class == newItem::class && when (oldItem) {
            is FieldPickerItem.SectionHeader -> oldItem.title == (newItem as FieldPickerItem.SectionHeader).title
            else -> oldItem.id == newItem.id
        }

    override fun areContentsTheSame(oldItem: FieldPickerItem, newItem: FieldPickerItem) =
        oldItem == newItem
}
