/*
 * Carries only a nullable rule name, copied from the constructor argument into a read-only
 * property.
 */
package com.jalrodex.android.data.remote.api.tasks.model

class TaskRuleApiModel (name: String?) {
    val name : String? = name
}
