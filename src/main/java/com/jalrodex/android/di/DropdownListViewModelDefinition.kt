/*
 * Gives Koin a recipe for DropdownListViewModel: seven dependencies are looked up in the calling
 * scope by explicit type and handed to the constructor as named arguments.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.dropdownlist.DropdownListUIMapper
import com.jalrodex.android.ui.dropdownlist.DropdownListViewModel
import org.koin.core.definition.Definition

/**
 * Named arguments keep permissionRepository and uiMapper on their own parameters, even though they
 * are listed in a different order than in ActionsViewModelDefinition.
 */
internal val DropdownListViewModelDefinition: Definition<DropdownListViewModel> = {
    DropdownListViewModel(
        appDispatchers = get<AppDispatchers>(),
        datastore = get<Datastore>(),
        objectsRepository = get<ObjectsRepositoryContract>(),
        metaUIMapper = get<MetaUIMapper>(),
        workManager = get<WorkManager>(),
        permissionRepository = get<PermissionRepository>(),
        uiMapper = get<DropdownListUIMapper>()
    )
}
