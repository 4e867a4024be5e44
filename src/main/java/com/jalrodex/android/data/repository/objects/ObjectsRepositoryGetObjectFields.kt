/*
 * Builds the fields shown for one object in overview or details mode. It loads collection metas,
 * takes the matching api and custom field metas from the CollectionInfo, and fetches the object
 * with those fields requested as externs. The object JSON is then mapped into api fields and
 * interactable fields. The object is fetched inside the flatMapSuspend on the metas result, so it
 * is requested only after the metas are available.
 */
package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.base.flatMapSuspend
import com.jalrodex.android.data.repository.objects.model.CollectionInfo
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.ViewFields
import com.jalrodex.android.data.repository.objects.model.filterExterns
import com.jalrodex.android.data.repository.objects.model.requireMeta

/**
 * Get all fields (both support and custom ones) for objectId and given collection
 */
internal suspend fun ObjectsRepository.getObjectFieldsForCollection(
  info: CollectionInfo,
  isOverview: Boolean,
  collectionId: String,
  customFieldAttrs: List<String>,
  id: String,
): RepositoryResult<ViewFields> {
  return getCollectionMetas().flatMapSuspend { metas ->
    val apiFieldsMetas =
      if (isOverview) info.overviewConfig.apiFieldMetas else info.detailsConfig.apiFieldMetas
    val collectionMeta = metas.requireMeta(collectionId)
    val customFieldsMeta =
      if (isOverview) {
        // A mutable copy, so the metas added below do not change the config's own list.
        info.overviewConfig.customFieldMetas.toMutableList()
      } else {
        info.detailsConfig.customFieldMetas.toMutableList()
      }
    val allFields = (apiFieldsMetas + customFieldsMeta).filterExterns().toMutableList()
    // Collection "0" also gets a company meta, the "company//name" extern and, if the collection
    // has one, its title meta.
    if (collectionId == "0") {
      customFieldsMeta.add(createCompanyMeta(collectionId))
      allFields.add("company//name")
      collectionMeta.apiMetas["title"]?.let {
        customFieldsMeta.add(it)
      }
    }
    // Attribute names with no matching api meta in the collection are dropped by mapNotNull.
    val requestedCustomFieldMetas = customFieldAttrs.mapNotNull(collectionMeta.apiMetas::get)
    customFieldsMeta.addAll(requestedCustomFieldMetas)
    getObject(collectionId, id, externs = *allFields.toTypedArray()).flatMap { objectJson ->
      // order the apiFieldMetas to have required fields first
      val apiFields = mapper.mapFields(
        objectJson,
        apiFieldsMetas.sortedByDescending { it.required },
        metas
      )
      checkLazyFields(apiFields)
      val customFields = mapper.mapFields(objectJson, customFieldsMeta, metas)
      // Custom fields plus those api Value fields displayed as phone, email or SMS; other Field
      // kinds fail the safe cast and are left out.
      val interactableFields = customFields
        .plus(
          apiFields.filter {
            (it as? Field.Value)?.meta?.displayType in listOf(
              FieldDisplayType.PHONE,
              FieldDisplayType.EMAIL,
              FieldDisplayType.SMS
            )
          }
        )
      ViewFields(apiFields, interactableFields)
    }
  }
}
