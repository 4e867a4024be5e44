/*
 * Chooses which field metas of a collection to use: all apiMetas values when externs are included,
 * otherwise a filtered subset.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldMeta

internal class AllMetasSelector(
    private val includeExterns: Boolean,
) : (CollectionMeta) -> Collection<FieldMeta> {
    override fun invoke(meta: CollectionMeta): Collection<FieldMeta> = meta.apiMetas
        .values.let {
            if (includeExterns) {
                it
            } else {
                // Without externs, only Resolved single attributes with extern set to false
                // remain, so every other meta kind is dropped as well.
                it
                    .filterIsInstance<FieldMeta.SingleAttribute.Resolved>()
                    .filter { meta -> !meta.extern }
            }
        }
}
