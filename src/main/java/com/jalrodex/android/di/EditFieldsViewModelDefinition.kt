/*
 * Constructs an EditFieldsViewModel for Koin from seven dependencies resolved in the given scope,
 * ignoring the definition parameters.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.editfields.EditFieldsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditFieldsViewModelDefinition : Function2<Scope, DefinitionParameters, EditFieldsViewModel> {
    /**
     * Each scope.get() infers its type from the constructor slot it fills, so the inline comments
     * are labels only, not named arguments, and can go stale if the constructor changes.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditFieldsViewModel = EditFieldsViewModel(
        /* appDispatchers = */ scope.get(),
        /* datastore = */ scope.get(),
        /* objectsRepository = */ scope.get(),
        /* metaUIMapper = */ scope.get(),
        /* workManager = */ scope.get(),
        /* uiMapper = */ scope.get(),
        /* collectionRepository = */ scope.get(),
    )
}
