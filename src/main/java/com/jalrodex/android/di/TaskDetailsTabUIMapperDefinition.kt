/*
 * Exposes a Koin definition lambda that builds a TaskDetailsTabUIMapper.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.tasks.taskeditor.detailstab.TaskDetailsTabUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskDetailsTabUIMapperDefinition {
    /**
     * Both constructor arguments come from separate get() calls, each resolving the type that its
     * parameter position requires.
     */
    val definition: Scope.(DefinitionParameters) -> TaskDetailsTabUIMapper =
        {
            TaskDetailsTabUIMapper(
                get(),
                get()
            )
        }
}
