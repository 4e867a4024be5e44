package com.jalrodex.android.ui.quickview.widgets.widget

import kotlinx.coroutines.withContext

// Creates a new note when no note id is given, otherwise updates the existing note.
internal suspend fun WidgetViewModel.saveUpdateNote(
    noteId: String?,
    data: String,
) {
    val (value, error) = withContext(appDispatchers.io) {
        // A blank id counts as no id, so it creates a new note rather than updating.
        if (noteId.isNullOrBlank()) {
            // Incremented only after the request returns a created note.
            notesRepository.createNote(
                requireCollectionConfig().collectionId,
                parentObjectId,
                datastore.userId ?: "",
                data.trim(),
            ).also { (created, _) -> if (created != null) count++ }
        } else {
            notesRepository.updateNote(
                noteId,
                data.trim(),
            )
        }
    }
    if (value != null) {
        refreshCurrentPageJob()
    }
    error?.let { handleError(it) }
}
