/*
 * Gson model of one task row from the Tasks listing, with fields filled from the server's JSON
 * keys.
 */
package com.jalrodex.android.data.remote.api.tasks.model

import com.google.gson.annotations.SerializedName
import com.jalrodex.android.data.remote.api.base.BaseObject

/**
 * id and owner go to BaseObject with an empty third argument. The keys ending in //fn carry
 * display names for owner and contact, and item_id holds the template id.
 */
class TaskApiModel(
    id: String,
    owner: String,
    val subject: String?,
    @SerializedName("date_assigned") val dateAssigned: String?,
    @SerializedName("date_due") val dateDue: String?,
    val status: Int,
    val type: Int,
    val details: String?,

    @SerializedName("owner//fn") val ownerFullName: String?,
    @SerializedName("contact_id//fn") val contactFullName: String?,
    @SerializedName("item_id//rules") val taskRules: String?,

    @SerializedName("item_id") val templateId: String?,
    @SerializedName("contact_id") val objectId: String?,
    @SerializedName("object_type_id") val collectionId: String?,
) : BaseObject(id, owner, "")
