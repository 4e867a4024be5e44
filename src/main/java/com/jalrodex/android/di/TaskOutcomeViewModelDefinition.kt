/*
 * Builds a TaskOutcomeViewModel for Koin, the largest of these definitions, resolving eight
 * dependencies from the scope and ignoring the definition parameters.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.tasks.taskeditor.outcome.TaskOutcomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskOutcomeViewModelDefinition : Function2<Scope, DefinitionParameters, TaskOutcomeViewModel> {
    /**
     * Two mapper slots appear here (fieldsUIMapper and objectsMapper) beside uiMapper; each is
     * resolved by its own constructor parameter type, so distinct types are needed to tell them
     * apart.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TaskOutcomeViewModel = TaskOutcomeViewModel(
        /* dispatchers = */ scope.get(),
        /* datastore = */ scope.get(),
        /* objectsRepository = */ scope.get(),
        /* uiMapper = */ scope.get(),
        /* workManager = */ scope.get(),
        /* tasksRepository = */ scope.get(),
        /* fieldsUIMapper = */ scope.get(),
        /* objectsMapper = */ scope.get(),
    )
}
