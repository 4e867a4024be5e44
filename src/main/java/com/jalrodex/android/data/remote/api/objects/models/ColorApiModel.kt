package com.jalrodex.android.data.remote.api.objects.models

/**
 * The colour of one option of a drop field, as a hex string.
 */
class ColorApiModel(val color: String)
