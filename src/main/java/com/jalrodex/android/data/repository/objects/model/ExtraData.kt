package com.jalrodex.android.data.repository.objects.model

/**
 * The JSON held in a field meta's extra_data: the reference field and precision of percentage
 * fields, the model and condition of subscription fields.
 */
@Suppress("ConstructorParameterNaming")
data class ExtraData(
    val ref_field: String?,
    val precision: Int?,
    val subModel: String?,
    val condition: String?,
)
