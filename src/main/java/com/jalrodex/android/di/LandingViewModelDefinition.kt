/*
 * Exposes a Koin definition lambda that builds a LandingViewModel.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.landing.LandingViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LandingViewModelDefinition {
    /**
     * Both constructor arguments are resolved from the scope, each typed by the constructor
     * parameter in its position.
     */
    val definition: Scope.(DefinitionParameters) -> LandingViewModel =
        {
            LandingViewModel(get(), get())
        }
}
