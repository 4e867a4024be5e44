/*
 * A predicate that is true only when the given Int equals 2.
 */
package com.jalrodex.android.data.repository.objects

internal val IsFieldTypeTwo: (Int) -> Boolean = { it == 2 }
