/*
 * Builds the list of fields a user may edit. On create, it takes the collection's required metas
 * plus the details-view metas; otherwise it takes all metas. Non-editable ones are then dropped,
 * required ones are sorted first, and duplicates are removed.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.CollectionInfo
import com.jalrodex.android.data.repository.objects.model.CollectionMeta
import com.jalrodex.android.data.repository.objects.model.FieldMeta

internal class EditableMetasMapper(
    private val isCreate: Boolean,
    private val collectionMeta: CollectionMeta,
) : (CollectionInfo) -> List<FieldMeta> {
    override fun invoke(
        collectionInfo: CollectionInfo
    ): List<FieldMeta> =
        collectionMeta.apiMetas
            .values
            .toList()
            .let {
                if (isCreate) {
                    val required = it.filter { meta -> meta.required }
                    // A meta that is both required and listed in the details config appears twice
                    // here; the stable sort keeps both copies, and the final distinct keeps the
                    // first.
                    required + collectionInfo.detailsConfig.apiFieldMetas
                } else {
                    it
                }
            }
            .filter { it.editable }
            .sortedWith(RequiredFirstComparator())
            .distinct()
}
