/*
 * Exposes a Koin definition lambda that builds a CreateTaskUIMapper.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.tasks.createtask.create.CreateTaskUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateTaskUIMapperDefinition {
    /**
     * get() supplies its single constructor argument, looked up in the calling scope by type.
     */
    val definition: Scope.(DefinitionParameters) -> CreateTaskUIMapper =
        {
            CreateTaskUIMapper(
                get()
            )
        }
}
