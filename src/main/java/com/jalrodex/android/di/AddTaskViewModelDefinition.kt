/*
 * Builds an AddTaskViewModel for Koin by resolving its five constructor dependencies by type from
 * the scope passed in. As a singleton Function2, it can be handed wherever a scope-and-parameters
 * definition function is expected.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.tasks.taskdialog.AddTaskViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddTaskViewModelDefinition :
    Function2<Scope, DefinitionParameters, AddTaskViewModel> {
    /**
     * The arguments are positional, so their order must match the constructor.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AddTaskViewModel(
            scope.get<AppDispatchers>(),
            scope.get<Datastore>(),
            scope.get<ObjectsRepositoryContract>(),
            scope.get<MetaUIMapper>(),
            scope.get<WorkManager>()
        )
}
