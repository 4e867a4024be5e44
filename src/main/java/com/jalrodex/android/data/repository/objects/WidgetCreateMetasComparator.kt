/*
 * Orders field metas by their required flag alone, so under Boolean ordering optional metas sort
 * before required ones.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.FieldMeta

class WidgetCreateMetasComparator : Comparator<FieldMeta> {
  override fun compare(metaA: FieldMeta, metaB: FieldMeta): Int {
    return compareValues(metaA.required, metaB.required)
  }
}
