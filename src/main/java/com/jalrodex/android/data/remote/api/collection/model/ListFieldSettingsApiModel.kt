/*
 * Builds the partial update body for a collection's list settings. Each factory takes the one
 * setting being changed and copies the other settings from the current PageSettings.
 */
package com.jalrodex.android.data.remote.api.collection.model

import com.jalrodex.android.data.remote.api.ApiSortDir
import com.jalrodex.android.data.repository.objects.model.PageSettings

data class ListFieldSettingsApiModel(
    val sort: String?,
    val sortDisp: String?,
    @ApiSortDir val sortDir: String?,
    val colorField: String?
) {
    companion object {
        /**
         * Uses the new sort values as given and keeps the current highlight color field id, which
         * is null when currentSettings or its meta is null.
         */
        fun sortFieldUpdate(
            sort: String, sortDisp: String, sortDir: String, currentSettings: PageSettings?
        ) = ListFieldSettingsApiModel(
            sort, sortDisp, sortDir, currentSettings?.highlightColorFieldMeta?.id
        )

        /**
         * A null colorField is sent as an empty string through orEmpty. The sort values stay null
         * when there are no current settings.
         */
        fun colorFieldUpdate(
            colorField: String?, currentSettings: PageSettings?
        ): ListFieldSettingsApiModel {
            // The current sort field id is sent as both the sort key and its display value
            val sortFieldId = currentSettings?.sortFieldMeta?.id
            return ListFieldSettingsApiModel(
                sortFieldId,
                sortFieldId,
                currentSettings?.sortDirection?.apiValue,
                colorField.orEmpty()
            )
        }
    }
}
