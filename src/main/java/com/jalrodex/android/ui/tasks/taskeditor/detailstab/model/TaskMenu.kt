/*
 * Menu title, cancel flag and resource id, compared by reference, not value.
 */
package com.jalrodex.android.ui.tasks.taskeditor.detailstab.model

import com.jalrodex.android.ui.base.model.TextUIModel

class TaskMenu(
		val title: TextUIModel,
		val canCancel: Boolean,
		val resId: Int
)
