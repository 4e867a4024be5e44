/*
 * A page of items with total count; copyWithItems swaps items.
 */
package com.jalrodex.android.ui.base.model

interface PageUIModel<T> {
    val items: List<T>
    val totalCount: Int

    fun copyWithItems(items: List<T>): PageUIModel<T>
}
