/*
 * Defines the rows of a field picker list, which are either section headers or selectable fields.
 * Every row can be parcelled and filtered by a text query. Simple and Open fields reuse their
 * fieldId as the row id, and Open also carries a related collection id and a clickable-title flag.
 */
package com.jalrodex.android.ui.fieldpicker.model

import android.os.Parcel
import android.os.Parcelable

import com.jalrodex.android.ui.base.model.Filterable

import kotlinx.android.parcel.Parcelize

sealed class FieldPickerItem : Parcelable, Filterable {

    // Section headers always stay visible while filtering
    override fun match(query: String): Boolean =
        when (this) {
            is SectionHeader -> true
            is Selectable.Simple -> title.contains(query, ignoreCase = true)
            is Selectable.Open -> title.contains(query, ignoreCase = true)
        }

    @Parcelize
    data class SectionHeader(
        val title: String,
        val color: Int
    ) : FieldPickerItem() {

        override val id: String = ""

    }

    sealed class Selectable(
        open val fieldId: String,
        open val title: String
    ) : FieldPickerItem() {

        @Parcelize
        data class Simple(
            override val fieldId: String,
            override val title: String
        ) : Selectable(fieldId, title) {

            override val id: String = fieldId

            /**
             * Turns any Selectable, including Open, into a Simple that keeps only the fieldId and
             * title.
             */
            constructor(field: Selectable) : this(field.fieldId, field.title)

        }

        @Parcelize
        data class Open(
            override val fieldId: String,
            override val title: String,
            val titleClickable: Boolean,
            val relatedCollectionId: String
        ) : Selectable(fieldId, title) {

            override val id: String = fieldId

        }

    }

}
