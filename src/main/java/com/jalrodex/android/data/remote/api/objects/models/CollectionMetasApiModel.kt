package com.jalrodex.android.data.remote.api.objects.models

/**
 * Answer of objects/meta?format=byId: the metas of each collection, keyed by collection id.
 */
class CollectionMetasApiModel : LinkedHashMap<String, CollectionMetaApiModel>()
