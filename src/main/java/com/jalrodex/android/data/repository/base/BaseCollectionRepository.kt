/*
 * Requires each implementer to expose one PagingRepositoryHelper instance.
 */
package com.jalrodex.android.data.repository.base

interface BaseCollectionRepository {

    val pagingHelper: PagingRepositoryHelper
}
