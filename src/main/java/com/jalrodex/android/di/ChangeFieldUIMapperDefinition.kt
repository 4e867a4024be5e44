/*
 * Exposes a Koin definition lambda that builds a ChangeFieldUIMapper.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.home.changefield.ChangeFieldUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChangeFieldUIMapperDefinition {
    /**
     * Its one constructor argument comes from get(), which resolves it from the scope by its
     * inferred type.
     */
    val definition: Scope.(DefinitionParameters) -> ChangeFieldUIMapper =
        {
            ChangeFieldUIMapper(
                get()
            )
        }
}
