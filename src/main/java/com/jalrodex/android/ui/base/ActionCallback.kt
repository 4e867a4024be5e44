package com.jalrodex.android.ui.base

/**
 * What [ActionHandler] hands back to its screen once an action needs that screen's own UI.
 */
interface ActionCallback {
    /**
     * Screens without a change-field editor leave this as it is.
     */
    fun changeField(objectIds: List<String>, groupId: Int?) {}
    fun addTask(objectIds: List<String>, objectsLabel: String)
    fun manageSubscription(subscriptionId: String, objectIds: List<String>, groupId: Int?)
    fun logCallEvent(objectId: String)
    fun deleteObjects(objectIds: List<String>)
}
