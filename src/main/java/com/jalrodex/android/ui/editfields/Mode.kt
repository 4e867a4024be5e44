/*
 * Chooses which field list is edited; WidgetList also carries a widget key and a child collection
 * id, and every mode is Parcelable.
 */
package com.jalrodex.android.ui.editfields

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class Mode : Parcelable {
	@Parcelize
	object ObjectList : Mode()

	@Parcelize
	object Details : Mode()

	@Parcelize
	class WidgetList(val widgetKey: String, val childCollectionId: String) : Mode()
}
