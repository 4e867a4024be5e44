/*
 * Turns one object-info response into a WidgetPreview: key, collection, headers and visibility
 * come from the widget's preview meta, and the object count comes from the response.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.remote.api.objects.models.ObjectInfoApiModel
import com.jalrodex.android.data.repository.objects.model.WidgetPreview
import com.jalrodex.android.data.repository.objects.model.WidgetPreviewMeta

internal class WidgetPreviewMapping(
    private val widgetPreviewInfo: WidgetPreviewMeta,
) : (ObjectInfoApiModel) -> WidgetPreview {
    override fun invoke(widgetInfo: ObjectInfoApiModel) = WidgetPreview(
        widgetPreviewInfo.widgetKey,
        widgetPreviewInfo.widgetMeta.modelRequestCollectionId,
        widgetPreviewInfo.widgetMeta.header,
        widgetPreviewInfo.widgetMeta.subHeader,
        widgetInfo.count.toInt(),
        widgetPreviewInfo.widgetMeta.isVisible,
    )
}
