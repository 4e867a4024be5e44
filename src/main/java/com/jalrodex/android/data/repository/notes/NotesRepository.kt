/*
 * Implements the notes contract by passing each call straight to NotesApi and giving the raw
 * response, tagged with an HTTP method and path label, to NotesMapper.mapApiResponse, which
 * produces the RepositoryResult. No state is kept between calls, so the three operations need no
 * particular order.
 */
package com.jalrodex.android.data.repository.notes

import com.jalrodex.android.data.remote.api.notes.NotesApi
import com.jalrodex.android.data.repository.base.RepositoryResult

class NotesRepository(
    private val notesApi: NotesApi,
    private val mapper: NotesMapper
) : NotesRepositoryContract {

    override suspend fun createNote(
        collectionId: String,
        objectId: String,
        userId: String,
        data: String
    ): RepositoryResult<Unit> {
        return mapper.mapApiResponse(
            notesApi.createNote(
                collectionId,
                objectId,
                userId,
                data
            ),
            "[POST] /Notes"
        )
    }

    override suspend fun updateNote(id: String, data: String): RepositoryResult<Unit> {
        return mapper.mapApiResponse(
            notesApi.updateNote(
                id,
                data
            ),
            "[PUT] /Notes"
        )
    }

    /**
     * Unlike create and update, deletion yields a result with a String payload rather than Unit.
     */
    override suspend fun deleteNotes(ids: List<String>): RepositoryResult<String> {
        return mapper.mapApiResponse(
            notesApi.deleteNotes(
                ids
            ),
            "[DELETE] /Notes"
        )
    }
}
