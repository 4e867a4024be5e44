/*
 * Builds an AboutViewModel for Koin by resolving its datastore and work manager from the given
 * scope; the definition parameters are never read.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.about.AboutViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AboutViewModelDefinition : Function2<Scope, DefinitionParameters, AboutViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AboutViewModel = AboutViewModel(
        /* datastore = */ scope.get(),
        /* workManager = */ scope.get(),
    )
}
