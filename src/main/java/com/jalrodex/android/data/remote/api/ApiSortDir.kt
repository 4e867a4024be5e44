/*
 * Restricts annotated String values to SORT_ASC or SORT_DESC for lint checks.
 */
package com.jalrodex.android.data.remote.api

import androidx.annotation.StringDef

@Retention(AnnotationRetention.RUNTIME)
@StringDef(
    SORT_ASC,
    SORT_DESC
)
annotation class ApiSortDir
