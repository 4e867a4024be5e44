/*
 * Assembles a QuickViewFragmentViewModel for Koin from five scope lookups; each scope.get() takes
 * its type from the constructor parameter at that position, so every one must be registered.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.quickview.QuickViewFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object QuickViewFragmentViewModelDefinition :
    Function2<Scope, DefinitionParameters, QuickViewFragmentViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuickViewFragmentViewModel =
        QuickViewFragmentViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
