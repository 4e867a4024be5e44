/*
 * Declares the suspend operations that push collection and widget view settings to the backend,
 * implemented by CollectionRepository. Operations that take a widgetKey target one widget, and the
 * others target the collection as a whole. List-field and widget-order updates return
 * RepositoryResult<String>. Color and sort saves return the ResponseApiModel wrapped in a
 * RepositoryResult.
 */
package com.jalrodex.android.data.repository.collection

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.objects.model.SortDirection

interface CollectionRepositoryContract {

	suspend fun updateWidgetListFields(
		collectionId: String,
		widgetKey: String,
		fieldIds: List<String>,
	): RepositoryResult<String>

	suspend fun updateListFields(
		collectionId: String,
		fieldIds: List<String>,
	): RepositoryResult<String>

	suspend fun updateCollectionWidgetSettings(
		collectionId: String,
		widgetKeysOrder: List<String>,
		widgetKeysVisible: List<String>,
	): RepositoryResult<String>

	/**
	 * The collection-wide color save has a Unit payload, while its widget counterpart below
	 * returns a String payload.
	 */
	suspend fun saveColorFieldSettings(
		collectionId: String,
		fieldId: String,
	): RepositoryResult<ResponseApiModel<Unit>>

	suspend fun updateWidgetColorFieldSetting(
		collectionId: String,
		widgetKey: String,
		fieldId: String,
	): RepositoryResult<ResponseApiModel<String>>

	/**
	 * The implementation sends the current collection settings with this call, which the
	 * widget-level sort update does not.
	 */
	suspend fun saveSortFieldSettings(
		collectionId: String,
		fieldId: String,
		sortDirection: SortDirection,
	): RepositoryResult<ResponseApiModel<Unit>>

	suspend fun updateWidgetSortFieldSettings(
		collectionId: String,
		widgetKey: String,
		sortFieldId: String,
		sortDirection: SortDirection,
	): RepositoryResult<ResponseApiModel<String>>
}
