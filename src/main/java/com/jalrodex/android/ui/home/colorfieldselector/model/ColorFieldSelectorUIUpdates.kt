/*
 * Events for the selector screen: show a titled list of a collection's color fields, or close
 * after success.
 */
package com.jalrodex.android.ui.home.colorfieldselector.model

import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import java.util.LinkedHashMap

sealed class ColorFieldSelectorUIUpdates {
    /**
     * The LinkedHashMap keeps its entries in insertion order when the list is iterated.
     */
    class ShowColorFieldList(
        val collectionId: String,
        val collectionColor: ColorUIModel,
        val title: TextUIModel,
        val list: LinkedHashMap<String, String>
    ) : ColorFieldSelectorUIUpdates()

    object CloseWithSuccess : ColorFieldSelectorUIUpdates()
}
