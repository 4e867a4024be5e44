/*
 * Builds an ActionsViewModel for Koin: each time this definition runs, it looks up seven
 * dependencies in the calling scope by their explicit types and passes them to the constructor as
 * named arguments.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.actions.ActionsUIMapper
import com.jalrodex.android.ui.actions.ActionsViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import org.koin.core.definition.Definition

/**
 * If any of these types has no binding, get throws and no ActionsViewModel is created. Interface
 * types such as ObjectsRepositoryContract receive whichever implementation is bound.
 */
internal val ActionsViewModelDefinition: Definition<ActionsViewModel> = {
    ActionsViewModel(
        appDispatchers = get<AppDispatchers>(),
        datastore = get<Datastore>(),
        objectsRepository = get<ObjectsRepositoryContract>(),
        metaUIMapper = get<MetaUIMapper>(),
        workManager = get<WorkManager>(),
        uiMapper = get<ActionsUIMapper>(),
        permissionRepository = get<PermissionRepository>()
    )
}
