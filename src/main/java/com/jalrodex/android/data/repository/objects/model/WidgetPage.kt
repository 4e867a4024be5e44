/*
 * Immutable value holding one Page of ObjectListItem together with the widget's names, a count and
 * its relationship.
 */
package com.jalrodex.android.data.repository.objects.model

import com.jalrodex.android.data.repository.base.Page

/**
 * subHeader is required here, unlike in WidgetMeta.
 */
data class WidgetPage(
    val singularName: String,
    val pluralName: String,
    val count: Int,
    val page: Page<ObjectListItem>,
    val relationship: WidgetRelationship,
    val subHeader: String,
)
