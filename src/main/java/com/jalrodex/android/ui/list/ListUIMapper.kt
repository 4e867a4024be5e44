/*
 * Turns a ListItems map into row models in the map's insertion order, and optionally prepends a
 * select-none row.
 */
package com.jalrodex.android.ui.list

import com.jalrodex.android.R
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.list.model.ListItemUIModel
import com.jalrodex.android.ui.list.model.ListItemUIModel.Item
import com.jalrodex.android.ui.list.model.ListItemUIModel.SelectNone
import com.jalrodex.android.utils.toUIModel

class ListUIMapper {

	fun map(list: ListItems, colors: ListItems?, allowNoSelect: Boolean): List<ListItemUIModel> =
		list.map {
			// Passes the key, the value converted by toUIModel, the color entry for the same key
			// (null when colors is null or lacks the key), and the raw value.
			Item(it.key, it.value.toUIModel(), colors?.get(it.key), it.value)
		}.let { mappedList ->
			if (allowNoSelect) mappedList.toMutableList<ListItemUIModel>().apply {
				// Index 0 puts this row before every item, so a two-entry map yields three rows.
				add(0, SelectNone(TextUIModel.Resource(R.string.common_content_drowpdown_select_none)))
			} else mappedList
		}
}
