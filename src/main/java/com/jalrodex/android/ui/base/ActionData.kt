package com.jalrodex.android.ui.base

/**
 * The objects an action runs on: a plain selection, or a whole group of which only [objects]
 * are loaded.
 */
sealed class ActionData {
    abstract val objects: List<ActionableItem>

    class ObjectList(override val objects: List<ActionableItem>) : ActionData()

    class Group(
        val groupId: Int,
        val objectCount: Int,
        override val objects: List<ActionableItem>
    ) : ActionData()
}
