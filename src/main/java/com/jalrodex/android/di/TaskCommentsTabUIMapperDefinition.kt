/*
 * Exposes a Koin definition lambda that builds a TaskCommentsTabUIMapper.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.tasks.taskeditor.commentstab.TaskCommentsTabUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskCommentsTabUIMapperDefinition {
    /**
     * get() resolves its single constructor argument from the scope, typed by the constructor
     * parameter.
     */
    val definition: Scope.(DefinitionParameters) -> TaskCommentsTabUIMapper =
        {
            TaskCommentsTabUIMapper(
                get()
            )
        }
}
