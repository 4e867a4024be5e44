/*
 * Holds one statistic's display count, either alone or with a change value and an icon resource
 * id.
 */
package com.jalrodex.android.ui.home.today.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class Stat(val count: TextUIModel) {
	class NoChange(count: TextUIModel) : Stat(count)
	class Change(count: TextUIModel, val change: TextUIModel, val icon: Int) : Stat(count)
}
