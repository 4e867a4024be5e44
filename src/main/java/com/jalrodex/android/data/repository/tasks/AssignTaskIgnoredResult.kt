/*
 * Provides a do-nothing function that accepts any value and discards it.
 */
package com.jalrodex.android.data.repository.tasks

internal object AssignTaskIgnoredResult : (Any) -> Unit by {}
