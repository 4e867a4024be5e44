/*
 * Tabs share icon and color strings: either a collection tab keyed by collectionId or another tab
 * with an Int type code.
 */
package com.jalrodex.android.ui.home.tabhost.model

sealed class Tab(open val icon: String, open val color: String) {
    data class Collection(
        override val icon: String,
        override val color: String,
        val collectionId: String
    ) : Tab(icon, color)

    data class Other(val tabType: Int, override val icon: String, override val color: String) :
        Tab(icon, color)
}
