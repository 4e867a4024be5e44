/*
 * Describes screens to open from a fields view, each request tagged with a parent collection id.
 * Lists get option and color maps plus current selections. Dropdowns get a subscription id and an
 * optional condition. The three pickers get a title, a mode and an optional starting time.
 * ShowObject gets an object id.
 */
package com.jalrodex.android.ui.base.fields.model

import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.datetime.model.DateTimePickerMode
import java.time.ZonedDateTime

sealed class FieldsUIUpdate(
    val parentCollectionId: String,
) {

    /**
     * LinkedHashMap keeps insertion order, so options and colors iterate in the order they were
     * added.
     */
    class ShowListScreen(
        val options: LinkedHashMap<String, String>,
        val colors: LinkedHashMap<String, String>,
        parentCollectionId: String,
        val selectedIds: Set<String>,
        val allowMultiSelect: Boolean,
        val title: TextUIModel,
    ) : FieldsUIUpdate(parentCollectionId)

    /**
     * condition defaults to null, so callers may leave it out.
     */
    class ShowDropdownListScreen(
        val subscriptionId: String,
        parentCollectionId: String,
        val selectedIds: Set<String>,
        val allowMultiSelect: Boolean,
        val allowNoSelect: Boolean,
        val condition: String? = null,
    ) : FieldsUIUpdate(parentCollectionId)

    class ShowDateTimePickerScreen(
        parentCollectionId: String,
        val title: TextUIModel,
        @DateTimePickerMode val mode: Int,
        val time: ZonedDateTime?,
    ) : FieldsUIUpdate(parentCollectionId)

    class ShowDateOnlyPickerScreen(
        parentCollectionId: String,
        val title: TextUIModel,
        @DateTimePickerMode val mode: Int,
        val time: ZonedDateTime?,
    ) : FieldsUIUpdate(parentCollectionId)

    class ShowTimezonePickerScreen(
        parentCollectionId: String,
        val title: TextUIModel,
        @DateTimePickerMode val mode: Int,
        val time: ZonedDateTime?,
    ) : FieldsUIUpdate(parentCollectionId)

    class ShowObject(
        parentCollectionId: String,
        val objectId: String,
    ) : FieldsUIUpdate(parentCollectionId)
}
