/*
 * One timezone entry that Gson fills from each JSON object's label, value and offset keys.
 */
package com.jalrodex.android.utils.assets

import com.google.gson.annotations.SerializedName

class TimezoneAsset(
    @SerializedName("label") val label: String,
    @SerializedName("value") val value: String,
    @SerializedName("offset") val offset: Float,
)
