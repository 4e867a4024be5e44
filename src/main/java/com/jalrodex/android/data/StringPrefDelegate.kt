/*
 * Backs a nullable String property with a single preference key, read and written through
 * apply-style edits.
 */
package com.jalrodex.android.data

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

class StringPrefDelegate(val prefs: SharedPreferences, val key: String) {
    /**
     * Assigning null deletes the key, so later reads return null.
     */
    operator fun setValue(parent: Any, property: KProperty<*>, value: String?) = when {
        value != null -> prefs.edit { putString(key, value) }
        else -> prefs.edit { remove(key) }
    }

    operator fun getValue(parent: Any, property: KProperty<*>): String? = prefs.getString(key, null)
}
