/*
 * Builds a TaskDetailsTabViewModel by resolving seven dependencies from the Koin scope: the common
 * five, then the tasks repository and the details-tab mapper.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.TaskDetailsTabUIMapper
import com.jalrodex.android.ui.tasks.taskeditor.detailstab.TaskDetailsTabViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskDetailsTabViewModelDefinition :
    Function2<Scope, DefinitionParameters, TaskDetailsTabViewModel> {
    /**
     * Resolution happens on each invocation, so the scope's current bindings decide which
     * implementations the new view model receives. The argument order must match the constructor.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        TaskDetailsTabViewModel(
            scope.get<AppDispatchers>(),
            scope.get<Datastore>(),
            scope.get<ObjectsRepositoryContract>(),
            scope.get<MetaUIMapper>(),
            scope.get<WorkManager>(),
            scope.get<TasksRepositoryContract>(),
            scope.get<TaskDetailsTabUIMapper>()
        )
}
