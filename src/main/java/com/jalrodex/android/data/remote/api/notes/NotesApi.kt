/*
 * Wraps the NotesService calls for creating, updating and deleting notes in BaseApi's apiCall, so
 * each one returns an ApiResult instead of a raw Retrofit Response.
 */
package com.jalrodex.android.data.remote.api.notes

import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.notes.model.NoteCreateApiModel
import com.jalrodex.android.data.remote.api.notes.model.NoteUpdateApiModel

class NotesApi(
    private val notesService: NotesService,
) : BaseApi() {

    suspend fun createNote(
        collectionId: String,
        objectId: String,
        userId: String,
        data: String
    ): ApiResult<ResponseApiModel<Unit>> =
        apiCall {
            // The argument order differs from this method's: data comes before userId in the
            // NoteCreateApiModel constructor.
            notesService.createNote(NoteCreateApiModel(collectionId, objectId, data, userId))
        }

    suspend fun updateNote(id: String, data: String): ApiResult<ResponseApiModel<Unit>> =
        apiCall {
            notesService.updateNote(NoteUpdateApiModel(id, data))
        }

    suspend fun deleteNotes(ids: List<String>): ApiResult<ResponseApiModel<String>> =
        apiCall {
            // Ids are joined into one comma-space string, so ["4", "9"] becomes "4, 9", and an
            // empty list sends an empty string.
            notesService.deleteNotes(ids.joinToString(", "))
        }
}
