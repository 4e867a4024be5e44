/*
 * Exposes a Koin definition lambda that builds a HomeViewModel.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.home.tabhost.HomeViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeViewModelDefinition {
    /**
     * get() resolves all seven arguments from the scope, each typed by the constructor parameter
     * in its position.
     */
    val definition: Scope.(DefinitionParameters) -> HomeViewModel =
        {
            HomeViewModel(get(), get(), get(), get(), get(), get(), get())
        }
}
