/*
 * Keeps only the Resolved single-attribute metas of a collection that carry at least one color, in
 * the order apiMetas values yield them; every other meta kind is dropped.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldMeta

internal class ColorMetasFilter : (CollectionMeta) -> List<FieldMeta.SingleAttribute.Resolved> {
    override fun invoke(
        meta: CollectionMeta
    ): List<FieldMeta.SingleAttribute.Resolved> = meta.apiMetas
        .values
        .filterIsInstance<FieldMeta.SingleAttribute.Resolved>()
        .filter { it.colors.isNotEmpty() }
}
