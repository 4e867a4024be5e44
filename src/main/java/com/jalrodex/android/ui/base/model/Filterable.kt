/*
 * Items with an id that decide whether they match a query string.
 */
package com.jalrodex.android.ui.base.model

interface Filterable : HasId {
    fun match(query: String): Boolean
}
