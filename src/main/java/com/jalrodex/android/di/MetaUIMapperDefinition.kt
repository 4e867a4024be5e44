/*
 * Exposes a Koin definition lambda that builds a MetaUIMapper, which needs no dependencies.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.base.MetaUIMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MetaUIMapperDefinition {
    /**
     * Neither the scope nor the parameters are consulted.
     */
    val definition: Scope.(DefinitionParameters) -> MetaUIMapper =
        {
            MetaUIMapper()
        }
}
