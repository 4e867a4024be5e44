/*
 * Builds a TasksViewModel for Koin by resolving eight dependencies from the current scope by type
 * and passing them as named arguments.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.home.taskcollection.TasksUIMapper
import com.jalrodex.android.ui.home.taskcollection.TasksViewModel
import org.koin.core.definition.Definition

/**
 * The TasksRepositoryContract binding goes to the parameter named repository, while
 * ObjectsRepositoryContract fills objectsRepository. The explicit type arguments keep the two
 * repositories from being swapped.
 */
internal val TasksViewModelDefinition: Definition<TasksViewModel> = {
    TasksViewModel(
        datastore = get<Datastore>(),
        appDispatchers = get<AppDispatchers>(),
        objectsRepository = get<ObjectsRepositoryContract>(),
        metaUIMapper = get<MetaUIMapper>(),
        workManager = get<WorkManager>(),
        repository = get<TasksRepositoryContract>(),
        uiMapper = get<TasksUIMapper>(),
        permissionRepository = get<PermissionRepository>()
    )
}
