/*
 * Turns the flat list of field editor items into rows for the field picker. Section headers become
 * header rows tinted with the given color. Parent relation fields become rows that can be opened
 * into a nested picker, unless their id is in the exception list, in which case they stay plain
 * rows. Every other field becomes a plain selectable row.
 */
package com.jalrodex.android.ui.fieldpicker

import com.jalrodex.android.data.repository.objects.model.FieldEditorItem
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem

class FieldPickerUIMapper {
    /**
     * Keeps the input order one to one, so section headers stay in front of the fields they group.
     */
    fun map(items: List<FieldEditorItem>, color: Int, hiddenFieldIds: Array<String>) : List<FieldPickerItem> {
        return items.map { map(it, color, hiddenFieldIds) }
    }

    private fun map(item: FieldEditorItem, color: Int, hiddenFieldIds: Array<String>) : FieldPickerItem {
        return when (item) {
            is FieldEditorItem.Meta -> {
                when (val meta = item.meta) {
                    is FieldMeta.SingleAttribute.Related.Parent -> {
                        // Only Open rows carry this flag. A parent field listed in hiddenFieldIds
                        // is still listed, just with visible set to false.
                        val visible = !hiddenFieldIds.contains(meta.id)
                        // Example: a Related.Parent meta with id "l_medium" yields
                        // Simple("l_medium", alias), so it can be picked but not drilled into.
                        if (parentFieldExceptions.contains(meta.id)) {
                            FieldPickerItem.Selectable.Simple(meta.id, meta.alias)
                        } else {
                            FieldPickerItem.Selectable.Open(meta.id, meta.alias, visible, meta.relatedCollectionId)
                        }
                    }
                    is FieldMeta.SingleAttribute.Resolved.Parent -> {
                        val visible = !hiddenFieldIds.contains(meta.id)
                        if (parentFieldExceptions.contains(meta.id)) {
                            FieldPickerItem.Selectable.Simple(meta.id, meta.alias)
                        } else {
                            FieldPickerItem.Selectable.Open(meta.id, meta.alias, visible, meta.relatedCollectionId)
                        }
                    }
                    else -> FieldPickerItem.Selectable.Simple(meta.id, meta.alias)
                }
            }
            is FieldEditorItem.SectionHeader -> FieldPickerItem.SectionHeader(item.title, color)
        }
    }
}

// Parent fields that are picked directly instead of being opened as a nested picker
private val parentFieldExceptions = mutableListOf(
    "n_campaign",
    "n_lead_source",
    "n_medium",
    "n_content",
    "n_term",
    "l_campaign",
    "l_lead_source",
    "l_medium",
    "l_term",
    "l_content"
)
