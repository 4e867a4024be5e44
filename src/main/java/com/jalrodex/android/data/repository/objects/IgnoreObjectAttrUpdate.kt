/*
 * A callback that takes an ObjectAttrApiModel and does nothing with it.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.ObjectAttrApiModel

@Suppress("UnusedParameter")
internal val IgnoreObjectAttrUpdate: (ObjectAttrApiModel) -> Unit = {}
