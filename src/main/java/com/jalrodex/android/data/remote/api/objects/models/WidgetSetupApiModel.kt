/*
 * Pairs an optional widget type string with that widget's options.
 */
package com.jalrodex.android.data.remote.api.objects.models

class WidgetSetupApiModel(
        val type: String?,
        val options: WidgetSetupOptionsApiModel
)
