/*
 * Gives an item a string id, which Filterable builds on.
 */
package com.jalrodex.android.ui.base.model

interface HasId {
    val id: String
}
