/*
 * Builds a WidgetViewModel for Koin from eight scope lookups: the common five plus WidgetUIMapper
 * (passed as uiMapper), PermissionRepository and NotesRepositoryContract.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.notes.NotesRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetUIMapper
import com.jalrodex.android.ui.quickview.widgets.widget.WidgetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implements Koin's definition signature directly, so the singleton object can be handed to a
 * module in place of a lambda.
 */
internal object WidgetViewModelDefinition : Function2<Scope, DefinitionParameters, WidgetViewModel> {
    /**
     * Each invocation returns a new view model, and the eight get calls run in the written order.
     * Any unregistered type makes the call throw before the constructor runs, and injection-time
     * parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): WidgetViewModel = WidgetViewModel(
        appDispatchers = scope.get<AppDispatchers>(),
        datastore = scope.get<Datastore>(),
        objectsRepository = scope.get<ObjectsRepositoryContract>(),
        metaUIMapper = scope.get<MetaUIMapper>(),
        workManager = scope.get<WorkManager>(),
        uiMapper = scope.get<WidgetUIMapper>(),
        permissionRepository = scope.get<PermissionRepository>(),
        notesRepository = scope.get<NotesRepositoryContract>(),
    )
}
