/*
 * Groups a collection's list count, three field configs, widget-preview config and page settings.
 */
package com.jalrodex.android.data.repository.objects.model

class CollectionInfo(
    val listCount: Int,
    val listConfig: FieldsConfig,
    val overviewConfig: FieldsConfig,
    val detailsConfig: FieldsConfig,
    val widgetPreviewsConfig: WidgetPreviewsConfig,
    val pageSettings: PageSettings,
)
