/*
 * Bundles the ids, color, mode and optional tab a quick view opens with.
 */
package com.jalrodex.android.ui.quickview.model

class QuickViewFragmentUIModel(
    val collectionId: String,
    val parentCollectionId: String,
    val collectionColor: Int,
    val mode: QuickViewMode,
    val tabIndex: Int?
)
