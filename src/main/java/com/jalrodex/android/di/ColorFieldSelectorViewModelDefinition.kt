/*
 * Supplies Koin with a ColorFieldSelectorViewModel built from six scope lookups: the five common
 * to these definitions plus CollectionRepositoryContract.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collection.CollectionRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.home.colorfieldselector.ColorFieldSelectorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As a stateless singleton object, the one instance of this factory serves every resolution.
 */
internal object ColorFieldSelectorViewModelDefinition : Function2<Scope, DefinitionParameters, ColorFieldSelectorViewModel> {
    /**
     * The arguments are named, so their order only sets the order of the scope.get calls. Any
     * dependency without a definition makes the call throw, and then no view model is created.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): ColorFieldSelectorViewModel = ColorFieldSelectorViewModel(
        appDispatchers = scope.get<AppDispatchers>(),
        datastore = scope.get<Datastore>(),
        objectsRepository = scope.get<ObjectsRepositoryContract>(),
        metaUIMapper = scope.get<MetaUIMapper>(),
        workManager = scope.get<WorkManager>(),
        collectionRepository = scope.get<CollectionRepositoryContract>()
    )
}
