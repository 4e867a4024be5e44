package com.jalrodex.android.data.repository.objects.model

import com.jalrodex.android.ui.base.model.HasId

/**
 * Contains the data of a single item of the Object List.
 * @param id - required by [HasId]
 * @param listFields - fields to display on the list
 * @param customFields - custom fields of the object
 * @param apiObject - object as it is in API classes
 */
data class ObjectListItem(
    override val id: String,
    val listFields: List<Field>,
    val customFields: List<Field>,
    val apiObject: HashMap<String, String>
): HasId
