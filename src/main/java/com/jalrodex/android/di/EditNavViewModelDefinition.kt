/*
 * Creates an EditNavViewModel for Koin by resolving its five dependencies from the scope, ignoring
 * the definition parameters.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.editnav.EditNavViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditNavViewModelDefinition : Function2<Scope, DefinitionParameters, EditNavViewModel> {
    /**
     * Koin's get throws if any of these five types has no definition reachable from the scope, so
     * creation fails before the view model exists.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditNavViewModel = EditNavViewModel(
        /* datastore = */ scope.get(),
        /* workManager = */ scope.get(),
        /* dispatchers = */ scope.get(),
        /* collectionsRepository = */ scope.get(),
        /* uiMapper = */ scope.get(),
    )
}
