/*
 * Sends a collection's display settings to CollectionApi and turns each reply into a
 * RepositoryResult. These settings cover list fields, widget order and visibility, color field and
 * sort field. Every method first reads the collection's selected group from Datastore and then
 * calls the API with that group id. It then hands the API result and a label string to
 * CollectionMapper. The two collection-wide save methods also fetch the current collection
 * settings from the objects repository and send them with the new value.
 */
package com.jalrodex.android.data.repository.collection

import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.collection.CollectionApi
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.SortDirection

/**
 * Holds no mutable state of its own, so every call reads the group, and where needed the settings,
 * again at call time.
 */
class CollectionRepository(
	private val api: CollectionApi,
	private val mapper: CollectionMapper,
	private val datastore: Datastore,
	private val objectsRepository: ObjectsRepositoryContract,
):
	CollectionRepositoryContract {

	override suspend fun updateWidgetListFields(
		collectionId: String,
		widgetKey: String,
		fieldIds: List<String>,
	): RepositoryResult<String> {
		val selectedGroup = datastore.getSelectedGroup(collectionId)
		// A missing group and a null group id both become "0". For example, group id 12 sends
		// "12", while no selected group sends "0". The same fallback recurs in every method below.
		val selectedGroupId = selectedGroup?.id?.toString() ?: "0"
		// mapApiResponse yields a RepositoryResult<String>. The label string goes to the mapper
		// only and is not one of the arguments passed to the API call.
		return mapper.mapApiResponse(
			api.updateWidgetListFields(
				collectionID = collectionId,
				groupId = selectedGroupId,
				widgetKey = widgetKey,
				fields = fieldIds,
			),
			"Collection/updateWidgetFields"
		)
	}

	override suspend fun updateListFields(
		collectionId: String,
		fieldIds: List<String>,
	): RepositoryResult<String> {
		val selectedGroup = datastore.getSelectedGroup(collectionId)
		val selectedGroupId = selectedGroup?.id?.toString() ?: "0"
		return mapper.mapApiResponse(
			api.updateListFields(
				collectionID = collectionId,
				groupId = selectedGroupId,
				fields = fieldIds,
			),
			"Collection/saveListFields"
		)
	}

	override suspend fun updateCollectionWidgetSettings(
		collectionId: String,
		widgetKeysOrder: List<String>,
		widgetKeysVisible: List<String>,
	): RepositoryResult<String> {
		val selectedGroup = datastore.getSelectedGroup(collectionId)
		val selectedGroupId = selectedGroup?.id?.toString() ?: "0"
		return mapper.mapApiResponse(
			api.updateCollectionWidgetSettings(
				collectionId = collectionId,
				groupId = selectedGroupId,
				widgetKeysOrder = widgetKeysOrder,
				widgetKeysVisible = widgetKeysVisible,
			),
			"Collection/updateWidgetOrderVisibilitySettings"
		)
	}

	override suspend fun saveColorFieldSettings(
		collectionId: String,
		fieldId: String,
	): RepositoryResult<ResponseApiModel<Unit>> {
		val selectedGroup = datastore.getSelectedGroup(collectionId)
		val selectedGroupId = selectedGroup?.id?.toString() ?: "0"
		// Fetched after the group lookup and before the API call, because the API receives these
		// current settings together with the new color field.
		val collectionSettings = objectsRepository.getCollectionSettings(collectionId)
		// Unlike the list and order methods, this uses mapApiResult and keeps the whole
		// ResponseApiModel, here with a Unit payload.
		return mapper.mapApiResult(
			api.saveColorFieldSettings(
				collectionId = collectionId,
				groupId = selectedGroupId,
				colorField = fieldId,
				currentSettings = collectionSettings,
			),
			"Collection/saveInit"
		)
	}

	override suspend fun updateWidgetColorFieldSetting(
		collectionId: String,
		widgetKey: String,
		fieldId: String,
	): RepositoryResult<ResponseApiModel<String>> {
		val selectedGroup = datastore.getSelectedGroup(collectionId)
		val selectedGroupId = selectedGroup?.id?.toString() ?: "0"
		// The widget-level color update sends only the widget key and the field, without fetching
		// collection settings. Its result carries a String payload.
		return mapper.mapApiResult(
			api.updateWidgetColorFieldSetting(
				collectionId = collectionId,
				groupId = selectedGroupId,
				widgetKey = widgetKey,
				colorField = fieldId,
			),
			"Collection/updateWidgetColorField"
		)
	}

	override suspend fun saveSortFieldSettings(
		collectionId: String,
		fieldId: String,
		sortDirection: SortDirection,
	): RepositoryResult<ResponseApiModel<Unit>> {
		val selectedGroup = datastore.getSelectedGroup(collectionId)
		val selectedGroupId = selectedGroup?.id?.toString() ?: "0"
		// As in saveColorFieldSettings, the current settings go along with the new sort field, and
		// both methods pass the same mapper label.
		val collectionSettings = objectsRepository.getCollectionSettings(collectionId)
		// sortDirection is sent as its apiValue rather than as the enum itself.
		return mapper.mapApiResult(
			api.saveSortFieldSettings(
				collectionId = collectionId,
				groupId = selectedGroupId,
				sortDirection = sortDirection.apiValue,
				sortField = fieldId,
				currentSettings = collectionSettings,
			),
			"Collection/saveInit"
		)
	}

	override suspend fun updateWidgetSortFieldSettings(
		collectionId: String,
		widgetKey: String,
		sortFieldId: String,
		sortDirection: SortDirection,
	): RepositoryResult<ResponseApiModel<String>> {
		val selectedGroup = datastore.getSelectedGroup(collectionId)
		val selectedGroupId = selectedGroup?.id?.toString() ?: "0"
		// The widget sort update passes the widget key and the converted direction but no current
		// collection settings.
		return mapper.mapApiResult(
			api.updateWidgetSortSettings(
				collectionId = collectionId,
				groupId = selectedGroupId,
				widgetKey = widgetKey,
				sortFieldId = sortFieldId,
				sortDirection = sortDirection.apiValue,
			),
			"Collection/updateWidgetSortSettings"
		)
	}

}
