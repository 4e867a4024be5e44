/*
 * Pairs widget settings from the API model with the metadata list for widget previews.
 */
package com.jalrodex.android.data.repository.objects.model

import com.jalrodex.android.data.remote.api.objects.models.WidgetSettingsApiModel

data class WidgetPreviewsConfig(
    val settings: WidgetSettingsApiModel,
    val widgetPreviewMetas: List<WidgetPreviewMeta>,
)
