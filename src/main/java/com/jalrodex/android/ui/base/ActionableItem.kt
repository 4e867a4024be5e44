package com.jalrodex.android.ui.base

import com.jalrodex.android.data.repository.objects.model.Field

/**
 * This is to get the title of what the list represents with the fields
 */
data class ActionableItem(val id : String, val title : String?, val customFields: List<Field>)
