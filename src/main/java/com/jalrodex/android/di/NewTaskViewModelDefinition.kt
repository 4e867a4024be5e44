/*
 * Builds a NewTaskViewModel for Koin from the common five dependencies and the collections
 * repository, all taken from the scope passed in.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.tasks.createtask.newtask.NewTaskViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NewTaskViewModelDefinition :
    Function2<Scope, DefinitionParameters, NewTaskViewModel> {
    /**
     * The definition parameters are not consulted, so values passed at injection time have no
     * effect on the instance built here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        NewTaskViewModel(
            scope.get<AppDispatchers>(),
            scope.get<Datastore>(),
            scope.get<ObjectsRepositoryContract>(),
            scope.get<MetaUIMapper>(),
            scope.get<WorkManager>(),
            scope.get<CollectionsRepositoryContract>()
        )
}
