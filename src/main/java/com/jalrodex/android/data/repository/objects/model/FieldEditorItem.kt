package com.jalrodex.android.data.repository.objects.model

import com.jalrodex.android.ui.base.model.HasId

/**
 * A row of the field editor: a group's header or one of its field metas.
 */
sealed class FieldEditorItem : HasId {
    data class Meta(override val id: String, val meta: FieldMeta) : FieldEditorItem()

    data class SectionHeader(val title: String) : FieldEditorItem() {
        override val id: String
            get() = title
    }
}
