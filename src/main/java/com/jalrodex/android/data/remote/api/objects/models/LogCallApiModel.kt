package com.jalrodex.android.data.remote.api.objects.models

/**
 * Body of PhoneCall/save. ids is the called object's id and externId the logging user's id.
 */
class LogCallApiModel(
    val callDirection: Int,
    val callNotes: String,
    val objectTypeId: String,
    val ids: String,
    val externId: String,
)
