/*
 * Creates a QuickViewViewModel for Koin from a datastore and work manager resolved out of the
 * scope; the definition parameters are not read.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.quickview.QuickViewViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuickViewViewModelDefinition : Function2<Scope, DefinitionParameters, QuickViewViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuickViewViewModel = QuickViewViewModel(
        /* datastore = */ scope.get(),
        /* workManager = */ scope.get(),
    )
}
