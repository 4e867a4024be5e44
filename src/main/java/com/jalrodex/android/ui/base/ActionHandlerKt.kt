@file:JvmName("ActionHandlerKt")

package com.jalrodex.android.ui.base

import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.utils.nonEmptyOrNull

internal const val MAX_EMAIL_ACTION_COUNT = 50

internal const val MAX_SMS_ACTION_COUNT = 10

internal const val MAX_PHONE_ACTION_COUNT = 1

internal const val MAX_LOG_CALL_ACTION_COUNT = 1

/**
 * An ObjectList or a Group may hold exactly maxItemCount objects, and is rejected only above it.
 * With a max of 1, a one-item list and a group counting 1 both pass.
 */
fun ActionData.tooManyObjects(maxItemCount: Int) = when (this) {
    is ActionData.ObjectList -> objects.size > maxItemCount
    is ActionData.Group -> objectCount > maxItemCount
}

/**
 * Only Field.Value entries count, matched by meta id. Empty values are skipped, so a later
 * non-empty duplicate can still be returned.
 */
internal fun List<Field>.findFirst(field: String): String? {
    return filterIsInstance<Field.Value>()
        .filter { it.meta.id == field }
        .mapNotNull { it.rawValue.nonEmptyOrNull() }
        .firstOrNull()
}

/**
 * Returns every non-empty value of that display type in list order, each once (a field can come
 * both as a list field and as an action field). If none match, the list is empty, never null.
 */
internal fun List<Field>.findAny(displayType: FieldDisplayType): List<String> {
    return filterIsInstance<Field.Value>()
        .filter { it.meta.displayType == displayType }
        .mapNotNull { it.rawValue.nonEmptyOrNull() }
        .distinct()
}
