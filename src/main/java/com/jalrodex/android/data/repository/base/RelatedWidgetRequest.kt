/*
 * Parcelable triple of model id, external key and object id, so it can travel through Android
 * bundles.
 */
package com.jalrodex.android.data.repository.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RelatedWidgetRequest(
    val modelId: String,
    val externalKey: String,
    val objectId: String,
) : Parcelable
