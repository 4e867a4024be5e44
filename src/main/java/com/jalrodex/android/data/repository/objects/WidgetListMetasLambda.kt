/*
 * Returns one widget's list field metas, looked up by widgetKey in a map of widget metas;
 * collectionId is used only to build the error message.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.objects.model.WidgetMeta

internal class WidgetListMetasLambda(
  private val widgetKey: String,
  private val collectionId: String,
) : (Map<String, WidgetMeta>) -> List<FieldMeta> {
  override fun invoke(metas: Map<String, WidgetMeta>): List<FieldMeta> {
    // A missing widgetKey throws ApiMappingException instead of giving an empty list.
    return metas[widgetKey]?.listFieldMetas
      ?: throw ApiMappingException("Missing widget info for collectionId=$collectionId and widgetKey=$widgetKey")
  }
}
