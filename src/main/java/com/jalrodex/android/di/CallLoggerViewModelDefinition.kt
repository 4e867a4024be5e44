/*
 * Builds a CallLoggerViewModel by resolving its five dependencies from a Koin scope. The object is
 * a plain two-argument function, so it can stand wherever Koin takes a definition lambda.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.home.calllogger.CallLoggerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CallLoggerViewModelDefinition : Function2<Scope, DefinitionParameters, CallLoggerViewModel> {
    /**
     * Each call creates a new instance and ignores DefinitionParameters. A missing definition
     * makes scope.get throw before the constructor runs.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): CallLoggerViewModel = CallLoggerViewModel(
        appDispatchers = scope.get<AppDispatchers>(),
        datastore = scope.get<Datastore>(),
        objectsRepository = scope.get<ObjectsRepositoryContract>(),
        metaUIMapper = scope.get<MetaUIMapper>(),
        workManager = scope.get<WorkManager>(),
    )
}
