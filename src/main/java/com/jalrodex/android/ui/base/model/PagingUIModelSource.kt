/*
 * Implemented by models that expose a PagingUIModel through paging.
 */
package com.jalrodex.android.ui.base.model

interface PagingUIModelSource {
    val paging: PagingUIModel
}
