/*
 * Builds a SortFieldSelectorViewModel for Koin from the same six scope lookups as the color field
 * selector definition: the common five plus CollectionRepositoryContract.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collection.CollectionRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.home.sortfieldselector.SortFieldSelectorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SortFieldSelectorViewModelDefinition : Function2<Scope, DefinitionParameters, SortFieldSelectorViewModel> {
    /**
     * The lookups run top to bottom as written, and if one type is unregistered, get throws and
     * construction never happens. DefinitionParameters is not read.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SortFieldSelectorViewModel = SortFieldSelectorViewModel(
        appDispatchers = scope.get<AppDispatchers>(),
        datastore = scope.get<Datastore>(),
        objectsRepository = scope.get<ObjectsRepositoryContract>(),
        metaUIMapper = scope.get<MetaUIMapper>(),
        workManager = scope.get<WorkManager>(),
        collectionRepository = scope.get<CollectionRepositoryContract>()
    )
}
