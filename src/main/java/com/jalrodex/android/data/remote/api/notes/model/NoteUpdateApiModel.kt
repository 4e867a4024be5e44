/*
 * Request body for updating a note, pairing its id with replacement data.
 */
package com.jalrodex.android.data.remote.api.notes.model

data class NoteUpdateApiModel(
    val id: String,
    val data: String,
)
