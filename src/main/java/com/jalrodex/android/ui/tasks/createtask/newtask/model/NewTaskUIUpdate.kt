/*
 * A sealed set of updates that the new-task screen's view model sends to its view, so a when over
 * them can cover every case without an else branch. Picking a collection, picking objects,
 * validation, and moving on to task creation each have their own update.
 */
package com.jalrodex.android.ui.tasks.createtask.newtask.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class NewTaskUIUpdate {
    /**
     * The collections map is a LinkedHashMap, so the options keep the order they were put in,
     * keyed by id.
     */
    class ShowCollections(
        val parentCollectionId: String,
        val title: TextUIModel,
        val collections: LinkedHashMap<String, String>,
    ) : NewTaskUIUpdate()

    /**
     * When clearObjects is true, the view also drops the objects already chosen, because they
     * belong to the previous collection.
     */
    class UpdateSelectedCollection(
        val collectionName: TextUIModel,
        val objectHint: TextUIModel,
        val clearObjects: Boolean,
    ) : NewTaskUIUpdate()

    class UpdateSelectedObjects(
        val objectNames: TextUIModel,
    ) : NewTaskUIUpdate()

    class ShowValidationError(
        val collectionError: TextUIModel,
        val objectError: TextUIModel,
    ) : NewTaskUIUpdate()

    class ShowObjectList(
        val collectionId: String,
        val parentCollectionId: String,
        val selectedIds: Set<String>,
    ) : NewTaskUIUpdate()

    /**
     * Carries no data, so a single shared instance is enough.
     */
    object EnableCollectionPicker : NewTaskUIUpdate()

    /**
     * Carries the chosen collection, objects and parent collection on to the step that creates the
     * task.
     */
    class ShowCreateTask(
        val collectionId: String,
        val objectIds: Set<String>,
        val parentCollectionId: String,
    ) : NewTaskUIUpdate()
}
