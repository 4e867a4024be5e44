/*
 * Exposes a Koin definition lambda that builds a LockoutViewModel.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.lockout.LockoutViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LockoutViewModelDefinition {
    /**
     * Each of its five constructor arguments comes from get(), so a missing registration fails
     * when it is resolved.
     */
    val definition: Scope.(DefinitionParameters) -> LockoutViewModel =
        {
            LockoutViewModel(get(), get(), get(), get(), get())
        }
}
