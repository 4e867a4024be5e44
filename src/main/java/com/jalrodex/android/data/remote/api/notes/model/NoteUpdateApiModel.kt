package com.jalrodex.android.data.remote.api.notes.model

internal data class NoteUpdateApiModel(
    val id: String,
    val data: String,
)
