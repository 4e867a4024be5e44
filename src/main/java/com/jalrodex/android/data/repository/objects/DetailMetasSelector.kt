/*
 * Returns the field metas configured for a collection's details view, read as is from its
 * detailsConfig without any filtering.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.CollectionInfo
import com.jalrodex.android.data.repository.objects.model.FieldMeta

internal class DetailMetasSelector : (CollectionInfo) -> List<FieldMeta> {
    override fun invoke(
        info: CollectionInfo
    ): List<FieldMeta> = info.detailsConfig.apiFieldMetas
}
