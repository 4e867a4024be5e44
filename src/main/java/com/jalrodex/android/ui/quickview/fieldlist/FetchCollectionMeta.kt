package com.jalrodex.android.ui.quickview.fieldlist

/**
 * Fetches the meta required to update an object or create a new one.
 * @param[collectionId] The id of the collection we are interested in.
 * @return The result of fetching the collection meta from the repository.
 */
internal suspend fun FieldListViewModel.fetchCollectionMeta(collectionId: String) =
    objectsRepository.getCollectionMeta(collectionId)
