/*
 * Identifiers for the actions a row can offer, handed back to the caller on tap.
 */
package com.jalrodex.android.ui.actions.model

enum class ActionId {
    EMAIL,
    SMS,
    CHANGE_FIELD,
    TAGS,
    CAMPAIGNS,
    ACTION_TASKS,
    TRASH,
    LOG_CALL,
    SEQUENCES,
    CALL
}
