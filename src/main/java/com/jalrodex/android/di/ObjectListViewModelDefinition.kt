/*
 * Produces an ObjectListViewModel for Koin by pulling seven dependencies out of the scope: the
 * common five plus PermissionRepository and ObjectListUIMapper, which goes in as uiMapper.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.home.objectlist.ObjectListUIMapper
import com.jalrodex.android.ui.home.objectlist.ObjectListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Typed as Function2 of Scope and DefinitionParameters, which matches the shape of a Koin
 * definition.
 */
internal object ObjectListViewModelDefinition : Function2<Scope, DefinitionParameters, ObjectListViewModel> {
    /**
     * Every call resolves all seven types again. Whether those instances are shared therefore
     * depends on how each type is registered, not on this code.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ObjectListViewModel = ObjectListViewModel(
        appDispatchers = scope.get<AppDispatchers>(),
        datastore = scope.get<Datastore>(),
        objectsRepository = scope.get<ObjectsRepositoryContract>(),
        metaUIMapper = scope.get<MetaUIMapper>(),
        workManager = scope.get<WorkManager>(),
        permissionRepository = scope.get<PermissionRepository>(),
        uiMapper = scope.get<ObjectListUIMapper>(),
    )
}
