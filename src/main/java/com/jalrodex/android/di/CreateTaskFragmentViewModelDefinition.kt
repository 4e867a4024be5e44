/*
 * Builds a CreateTaskFragmentViewModel by resolving seven dependencies from the Koin scope. The
 * common dispatchers, datastore, objects repository, meta mapper and WorkManager come first,
 * followed by the tasks repository and the create-task mapper.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.tasks.createtask.create.CreateTaskFragmentViewModel
import com.jalrodex.android.ui.tasks.createtask.create.CreateTaskUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateTaskFragmentViewModelDefinition :
    Function2<Scope, DefinitionParameters, CreateTaskFragmentViewModel> {
    /**
     * Each call resolves its dependencies afresh and returns a new instance. The argument order is
     * positional and must track the constructor if that changes.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        CreateTaskFragmentViewModel(
            scope.get<AppDispatchers>(),
            scope.get<Datastore>(),
            scope.get<ObjectsRepositoryContract>(),
            scope.get<MetaUIMapper>(),
            scope.get<WorkManager>(),
            scope.get<TasksRepositoryContract>(),
            scope.get<CreateTaskUIMapper>()
        )
}
