/*
 * Declares the Retrofit endpoints on the Notes path: POST creates a note and PUT updates one from
 * a request body, and DELETE removes notes by id.
 */
package com.jalrodex.android.data.remote.api.notes

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.notes.model.NoteCreateApiModel
import com.jalrodex.android.data.remote.api.notes.model.NoteUpdateApiModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface NotesService {

    @POST("Notes")
    suspend fun createNote(
        @Body body: NoteCreateApiModel
    ): Response<ResponseApiModel<Unit>>

    @PUT("Notes")
    suspend fun updateNote(
        @Body body: NoteUpdateApiModel
    ): Response<ResponseApiModel<Unit>>

    /**
     * DELETE carries no body here: the ids go in the ids query parameter as one pre-joined string,
     * and the response payload is a String.
     */
    @DELETE("Notes")
    suspend fun deleteNotes(@Query("ids") ids: String): Response<ResponseApiModel<String>>
}
