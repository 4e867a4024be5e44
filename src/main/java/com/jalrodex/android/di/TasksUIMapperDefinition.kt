/*
 * Creates a TasksUIMapper for Koin, with both constructor arguments resolved from the scope by the
 * types the constructor declares.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.home.taskcollection.TasksUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TasksUIMapperDefinition : Function2<Scope, DefinitionParameters, TasksUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TasksUIMapper = TasksUIMapper(
        scope.get(),
        scope.get(),
    )
}
