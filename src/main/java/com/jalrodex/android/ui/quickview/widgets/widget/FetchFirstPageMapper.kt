/*
 * Turns a fetched widget page into its item page, storing the page's plural name, sub-header,
 * relationship and count on the shared view model first.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.data.repository.objects.model.WidgetPage

private class FetchFirstPageMapper(
    private val model: WidgetViewModel
) : (WidgetPage) -> Page<ObjectListItem> {

    override fun invoke(result: WidgetPage): Page<ObjectListItem> {
        model.widgetNamePlural = result.pluralName
        model.subHeader = result.subHeader
        model.widgetRelationship = result.relationship
        model.count = result.count

        // Only the page goes back to the caller.
        return result.page
    }
}
