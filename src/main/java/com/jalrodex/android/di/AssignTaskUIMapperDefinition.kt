/*
 * Exposes a Koin definition lambda that builds an AssignTaskUIMapper, which needs no dependencies.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.assign.AssignTaskUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AssignTaskUIMapperDefinition {
    /**
     * The passed parameters are unused.
     */
    val definition: Scope.(DefinitionParameters) -> AssignTaskUIMapper =
        {
            AssignTaskUIMapper()
        }
}
