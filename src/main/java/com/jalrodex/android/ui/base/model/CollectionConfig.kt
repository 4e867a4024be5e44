package com.jalrodex.android.ui.base.model

import androidx.annotation.DrawableRes

/**
 * Configuration for a collection type.
 * Contains all the information needed to display collection-related UI elements.
 */
data class CollectionConfig(
    val collectionId: String,
    val singularName: String,
    val pluralName: String,
    val color: Int,
    val highlightColor: Int,
    val colorRes: Int,
    @DrawableRes val iconRes: Int,
    val hasColorBar: Boolean
)
