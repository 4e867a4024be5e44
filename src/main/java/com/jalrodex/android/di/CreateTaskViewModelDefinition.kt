/*
 * Builds a CreateTaskViewModel for Koin, pulling both constructor arguments from the scope by
 * their inferred types; nothing from the passed definition parameters is used.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.tasks.createtask.CreateTaskViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateTaskViewModelDefinition : Function2<Scope, DefinitionParameters, CreateTaskViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CreateTaskViewModel = CreateTaskViewModel(
        /* datastore = */ scope.get(),
        /* workManager = */ scope.get(),
    )
}
