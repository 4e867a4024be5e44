/*
 * Deletes notes by id on the IO dispatcher, then back on the caller's context shows a snackbar
 * tinted with the collection colour if a message returned, and on error handles it and refreshes
 * the page.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import kotlinx.coroutines.withContext

internal suspend fun WidgetViewModel.deleteNotes(ids: List<String>) {
    val (message, error) = withContext(appDispatchers.io) {
        notesRepository.deleteNotes(ids)
    }
    if (message != null) {
        // The id count picks the plural form and fills its number.
        showSnackbar(
            SnackbarUIModel(
                message = TextUIModel.Plural(
                    R.plurals.widget_content_delete_notes_snack, ids.size,
                    ids.size
                ),
                colorRes = requireCollectionConfig().colorRes
            )
        )
    }
    if (error != null) {
        handleError(error)
        refreshPage()
    }
}
