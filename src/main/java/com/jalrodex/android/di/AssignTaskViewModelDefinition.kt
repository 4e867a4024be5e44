/*
 * Builds an AssignTaskViewModel from the Koin scope on each call, looking every dependency up by
 * type. The five dependencies shared with the other task view models come first, then the users
 * and roles repositories and the assign-task mapper.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.roles.RolesRepositoryContract
import com.jalrodex.android.data.repository.users.UsersRepositoryContract
import com.jalrodex.android.ui.assign.AssignTaskUIMapper
import com.jalrodex.android.ui.assign.AssignTaskViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AssignTaskViewModelDefinition :
    Function2<Scope, DefinitionParameters, AssignTaskViewModel> {
    /**
     * Nothing is read from parameters. If any of the eight types has no definition in the scope,
     * get throws and no view model is created.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AssignTaskViewModel(
            scope.get<AppDispatchers>(),
            scope.get<Datastore>(),
            scope.get<ObjectsRepositoryContract>(),
            scope.get<MetaUIMapper>(),
            scope.get<WorkManager>(),
            scope.get<UsersRepositoryContract>(),
            scope.get<RolesRepositoryContract>(),
            scope.get<AssignTaskUIMapper>()
        )
}
