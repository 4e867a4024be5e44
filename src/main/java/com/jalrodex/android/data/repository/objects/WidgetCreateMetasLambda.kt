/*
 * Finds the first widget preview whose widget meta targets the stored collectionId and appends its
 * list field metas to the mutable list given at construction.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.CollectionInfo
import com.jalrodex.android.data.repository.objects.model.FieldMeta

internal class WidgetCreateMetasLambda(
  private val collectionId: String,
  private val metas: MutableList<FieldMeta>,
) : (CollectionInfo) -> Boolean? {
  override fun invoke(info: CollectionInfo): Boolean? {
    val widgetPreviewMeta =
      info.widgetPreviewsConfig.widgetPreviewMetas.firstOrNull { it.widgetMeta.collectionId == collectionId }
    // Returns null when no preview matches; otherwise it returns addAll's result, which is true
    // only if the list changed.
    return widgetPreviewMeta?.widgetMeta?.listFieldMetas?.let(metas::addAll)
  }
}
