/*
 * Keeps an object's API fields separate from its custom fields.
 */
package com.jalrodex.android.data.repository.objects.model

data class ViewFields(
    val apiFields: List<Field>,
    val customFields: List<Field>
)
