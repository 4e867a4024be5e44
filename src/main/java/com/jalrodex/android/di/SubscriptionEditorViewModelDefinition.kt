/*
 * Builds a SubscriptionEditorViewModel for Koin by resolving five dependencies from the current
 * scope by their explicit types.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorViewModel
import org.koin.core.definition.Definition

/**
 * Unlike the Actions, DropdownList and Tasks definitions, it takes no screen-specific UI mapper
 * and no PermissionRepository. It gets only the shared MetaUIMapper along with dispatchers,
 * Datastore, the objects repository and WorkManager.
 */
internal val SubscriptionEditorViewModelDefinition: Definition<SubscriptionEditorViewModel> = {
    SubscriptionEditorViewModel(
        appDispatchers = get<AppDispatchers>(),
        datastore = get<Datastore>(),
        objectsRepository = get<ObjectsRepositoryContract>(),
        metaUIMapper = get<MetaUIMapper>(),
        workManager = get<WorkManager>()
    )
}
