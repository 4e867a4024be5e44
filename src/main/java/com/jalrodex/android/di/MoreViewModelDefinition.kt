package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.home.more.MoreUIMapper
import com.jalrodex.android.ui.home.more.MoreViewModel
import org.koin.core.definition.Definition

/**
 * userRepository is filled from the UserRepositoryContract binding, so replacing that binding
 * changes what MoreViewModel receives here. Named arguments keep each dependency on its own
 * parameter even if the constructor reorders them.
 */
internal val MoreViewModelDefinition: Definition<MoreViewModel> = {
    MoreViewModel(
        datastore = get<Datastore>(),
        workManager = get<WorkManager>(),
        appDispatchers = get<AppDispatchers>(),
        collectionsRepository = get<CollectionsRepositoryContract>(),
        uiMapper = get<MoreUIMapper>(),
        permissionRepository = get<PermissionRepository>(),
        userRepository = get<UserRepositoryContract>(),
        objectsRepository = get<ObjectsRepositoryContract>()
    )
}
