package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collection.CollectionRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.quickview.widgets.previews.WidgetPreviewsUIMapper
import com.jalrodex.android.ui.quickview.widgets.previews.WidgetPreviewsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a WidgetPreviewsViewModel. The arguments are named, so putting appDispatchers after the
 * others does not change which constructor parameter gets it. The scope lookups still run in the
 * written order. DefinitionParameters is unused here.
 */
internal object WidgetPreviewsViewModelDefinition : Function2<Scope, DefinitionParameters, WidgetPreviewsViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): WidgetPreviewsViewModel = WidgetPreviewsViewModel(
        datastore = scope.get<Datastore>(),
        objectsRepository = scope.get<ObjectsRepositoryContract>(),
        metaUIMapper = scope.get<MetaUIMapper>(),
        workManager = scope.get<WorkManager>(),
        appDispatchers = scope.get<AppDispatchers>(),
        collectionRepository = scope.get<CollectionRepositoryContract>(),
        permissionRepository = scope.get<PermissionRepository>(),
        uiMapper = scope.get<WidgetPreviewsUIMapper>(),
    )
}
