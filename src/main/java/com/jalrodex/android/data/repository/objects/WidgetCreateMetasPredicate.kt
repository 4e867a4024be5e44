/*
 * Matches field metas with id "label" or "external_label", merge and calculated fields, and any
 * meta that is not editable.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.FieldMeta
import java.util.function.Predicate

internal object WidgetCreateMetasPredicate : Predicate<FieldMeta> {
  override fun test(it: FieldMeta): Boolean =
    it.id == "label" ||
      it.id == "external_label" ||
      it is FieldMeta.Mergefield ||
      it is FieldMeta.Calculate ||
      !it.editable
}
