/*
 * Declares suspending notes operations: create a note for an object and user, update one by id,
 * and delete several by a list of ids.
 */
package com.jalrodex.android.data.repository.notes

import com.jalrodex.android.data.repository.base.RepositoryResult

interface NotesRepositoryContract {

    suspend fun createNote(collectionId: String, objectId: String, userId: String, data: String): RepositoryResult<Unit>
    suspend fun updateNote(id: String, data: String): RepositoryResult<Unit>
    suspend fun deleteNotes(ids: List<String>): RepositoryResult<String>
}
