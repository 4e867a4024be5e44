/*
 * Returns a string map's values as a collection, in map order.
 */
package com.jalrodex.android.data.repository.tasks

internal object TemplateOutcomeValues : (Map<String, String>) -> Collection<String> by Map<String, String>::values
