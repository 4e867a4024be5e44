/*
 * Fetches a collection's meta from a map by id and throws ApiMappingException naming that id when
 * the entry is absent.
 */
@file:JvmName("CollectionMetaKt")

package com.jalrodex.android.data.repository.objects.model

import com.jalrodex.android.data.repository.base.ApiMappingException

fun Map<String, CollectionMeta>.requireMeta(collectionId: String): CollectionMeta {
    return get(collectionId)
        ?: throw ApiMappingException("Missing collection meta for $collectionId")
}
